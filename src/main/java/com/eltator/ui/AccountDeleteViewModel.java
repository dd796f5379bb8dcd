/*
 * Runs account deletion for the real-name deletion fragment. deleteAccount2 shows the loading
 * indicator, passes the username, password, device token and extra value to the access repository,
 * and the repository callback hides the indicator and shows either an error code or a success
 * dialog.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class AccountDeleteViewModel extends AbsViewModel<DeleteAccountRealNameFragment> {

    public AccountDeleteViewModel(DeleteAccountRealNameFragment view) {
        super(view);
    }

    /**
     * 删除注销账号接口
     */
    public void deleteAccount2(String username, String password, String deviceToken, String extra) {
        // Runs without an isActive check, so view.get() must be non-null when this is called.
        view.get().setLoadingIndicator(true);
        AccessRepository.provide().deleteAccount(username, password, deviceToken, extra, new Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int code, String msg) {
                // A late callback after the fragment is gone or destroyed returns here and leaves
                // the indicator untouched.
                if (!isActive()) {
                    return;
                }
                view.get().setLoadingIndicator(false);
                view.get().showErrorCode(code, msg);
            }

            @Override
            public void onRequestSuccess(BaseDataV2 baseDataV2) {
                if (!isActive()) {
                    return;
                }
                view.get().setLoadingIndicator(false);
                view.get().showDeleteSuccessDialog(baseDataV2);

            }
        });
    }


    @Override
    public boolean isActive() {
        // Unlike the other view models, this also guards against a null view field.
        return view != null && view.get() != null && !view.get().isDestroyed();
    }
}
