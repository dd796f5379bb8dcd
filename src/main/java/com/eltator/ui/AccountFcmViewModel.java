/*
 * Runs a real-name verification request for an AuthenticationDialog. requestFcm turns the dialog's
 * loading indicator on, calls the access repository, and routes the outcome back through
 * onRealNameResult.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.FcmBean;

public class AccountFcmViewModel extends AbsViewModel<AuthenticationDialog> {

    public AccountFcmViewModel(AuthenticationDialog view) {
        super(view);
    }

    public void requestFcm(String realName, String idCard) {
        view.get().setLoadingIndicator(true);
        // The repository takes the id card before the real name, which is the reverse of
        // requestFcm's own parameter order.
        AccessRepository.provide().accountFcm(idCard, realName, new Contract.OnFcmCallback() {
            @Override
            public void onDataNotAvailable(int code, String error) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    // On failure the dialog gets a null bean with the error text; on success it
                    // gets the bean with an empty error string.
                    view.get().onRealNameResult(null, error);
                }
            }

            @Override
            public void onFcmSuccess(FcmBean fcmBean) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onRealNameResult(fcmBean, "");
                }
            }
        });
    }

    /**
     * Both callbacks use this check, so a result that arrives after the dialog is gone or
     * destroyed is dropped.
     */
    @Override
    public boolean isActive() {
        return view != null && view.get() != null && !view.get().isDestroyed();
    }
}
