/*
 * View model for the phone step of a password reset. It sends a reset code to a phone number and
 * then checks the code the user enters against that number, both through the access repository.
 * Replies are forwarded to the view only while the view reference is non-null. A successful send
 * and a successful check go to separate callbacks, while errors from both requests share
 * onFailure.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordPhoneVerifyView;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class ResetPhoneVerifyViewModel extends AbsViewModel<ResetPasswordPhoneVerifyView> {

    public ResetPhoneVerifyViewModel(ResetPasswordPhoneVerifyView view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // Only a null check; a view that still exists but is closed still receives results.
        return view.get() != null;
    }

/**
 * Separate success callbacks let the view tell a sent code apart from a verified one, while both
 * requests report errors through onFailure.
 */
public interface ResetPhoneVerifyCallback {
     void onSendCodeSuccess( BaseDataV2 bean);
     void onVerifySuccess( BaseDataV2 bean);
     void onFailure(int errCode, String errMsg);
}

public void sendResetCode(String phoneNum) {
    // No loading indicator is set here, so any busy state is up to the view.
    AccessRepository.provide().resetSendCode(phoneNum, new Contract.OnCommonCallback() {

        @Override
        public void onDataNotAvailable(int errorCode, String errorMsg) {
            if (isActive()) view.get().onFailure(errorCode, errorMsg);
        }

        @Override
        public void onRequestSuccess(BaseDataV2 bean) {
            if (isActive()) view.get().onSendCodeSuccess(bean);
        }
    });
}

/**
 * The phone number is sent again with the code, so the caller must pass the same number it used
 * for sendResetCode.
 */
public void verifyResetCode(String phoneNum, String verifyCode) {
    AccessRepository.provide().resetVerifyCode(phoneNum, verifyCode, new Contract.OnCommonCallback() {

        @Override
        public void onDataNotAvailable(int errorCode, String errorMsg) {
            if (isActive()) view.get().onFailure(errorCode, errorMsg);
        }

        @Override
        public void onRequestSuccess(BaseDataV2 bean) {
            // A successful check reports through onVerifySuccess, which lets the view move on to
            // choosing the new password.
            if (isActive()) view.get().onVerifySuccess(bean);
        }
    });
}


}
