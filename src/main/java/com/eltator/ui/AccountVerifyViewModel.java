/*
 * Checks, for password reset, whether an account has a bound phone: verifyAccount shows a loading
 * dialog, queries the AccessRepository, and forwards the result or the error code and message to
 * the view only while isActive finds it still held.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordAccountVerifyView;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;

public class AccountVerifyViewModel extends AbsViewModel<ResetPasswordAccountVerifyView> {

    public AccountVerifyViewModel(ResetPasswordAccountVerifyView mView) {
        super(mView);
    }

    /**
     * 验证账号是否有绑定手机号
     */
    public void verifyAccount(final Activity activity, String account) {
        LoadingDialogHelper.show(activity);

        // Both callbacks dismiss the dialog before checking isActive, so it closes even when the
        // view is gone.
        AccessRepository.provide().checkAccountHasPhone(account, new Contract.OnCheckAccountHasPhone() {
            @Override
            public void onCheckResult(CheckAccountHasPhoneBean checkAccountHasPhoneBean) {
                LoadingDialogHelper.dismiss();
                if (isActive()) {
                    ((ResetPasswordAccountVerifyView) view.get()).handleAccountCheck(checkAccountHasPhoneBean);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                LoadingDialogHelper.dismiss();
                if (isActive()) {
                    ((ResetPasswordAccountVerifyView) view.get()).showError(code, msg);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return view.get() != null;
    }

}
