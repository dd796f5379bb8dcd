/*
 * Drives the password change flow of ModifyPasswordFragment through three requests: send a code,
 * check it, then change the password. Each request turns the fragment's loading indicator on. Each
 * callback first checks isActive, then turns the indicator off and reports either an error toast
 * or the next step to the fragment.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class PasswordVerifyViewModel extends AbsViewModel<ModifyPasswordFragment> {

    public PasswordVerifyViewModel(ModifyPasswordFragment modifyPasswordFragment) {
        super(modifyPasswordFragment);
    }

    @Override
    public boolean isActive() {
        // Callbacks can arrive after the fragment is gone, so both a cleared reference and a
        // destroyed fragment count as inactive.
        return view.get() != null && !view.get().isDestroyed();
    }


    public void requestVerifyCode(String phone) {
        // This call is not guarded by isActive, so callers must invoke it while the fragment is
        // present; the same holds for the other two requests.
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().sendVerifyCode(phone, "2", null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int i, String s) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showErrorToast(i, s);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 baseDataV2) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onVerifyCodeSent();
                }
            }
        });
    }

    public void checkCode(String code) {
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().checkVerifyCode(code, "2", null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int i, String s) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showErrorToast(i, s);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 baseDataV2) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    // The fragment is told to show the password form only after a successful
                    // check.
                    view.get().showPasswordForm();
                }
            }
        });
    }

    public void changePassword(String code, String oldPassword, String newPassword) {
        view.get().setLoadingIndicator(true);
        // Uses the access repository's callback type, whose success method is onRequestSuccess
        // rather than onSuccess.
        AccessRepository.provide().modifyPassword(code, oldPassword, newPassword, new com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback() {

            @Override
            public void onDataNotAvailable(int i, String msg) {
                // Errors from the change also go to the toast, so while the fragment is active the
                // loading indicator is turned off after any reply.
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showErrorToast(i, msg);
                }
            }

            @Override
            public void onRequestSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onPasswordModified();
                }
            }
        });
    }
}
