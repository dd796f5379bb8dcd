/*
 * Sends four account-recovery requests through the access repository: checking whether an account
 * has a phone, sending a reset code, verifying that code and setting a new password. Each callback
 * first asks isActive, which requires the weakly held dialog to still exist and not be destroyed.
 * Only then does it hand the result, or the error code and message, to that dialog. The eight
 * static getters all return the same view reference, which the anonymous callbacks use to reach
 * it.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;

import java.lang.ref.WeakReference;

public class PasswordResetViewModel extends AbsViewModel<ForgetPasswordDialog> {
    public PasswordResetViewModel(ForgetPasswordDialog dialog) {
        super(dialog);
    }


    //检查账号是否绑定手机
    public void checkPhoneRegistered(String phone) {
        // Results come back through the callback, not a return value. Each branch checks isActive,
        // so a closed or collected dialog is never touched.
        AccessRepository.provide().checkAccountHasPhone(phone, new Contract.OnCheckAccountHasPhone() {
            @Override
            public void onCheckResult(CheckAccountHasPhoneBean u) {
                if (isActive())
                    getCheckAccountView(PasswordResetViewModel.this).get().onAccountChecked(u);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (isActive()) {
                    getCheckAccountErrorView(PasswordResetViewModel.this).get().showErrorCode(code, msg);
                }
            }
        });

    }

    /**
     * Sends the phone and entered code for checking. Success reaches onVerifyCodeSuccess and
     * failure reaches showErrorCode.
     */
    public void submitResetCode(String phone, String code) {
        AccessRepository.provide().resetVerifyCode(phone, code, new Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (isActive()) {
                    getResetCodeErrorView(PasswordResetViewModel.this).get().showErrorCode(code, msg);
                }
            }

            @Override
            public void onRequestSuccess(BaseDataV2 u) {
                if (isActive())
                    getResetCodeView(PasswordResetViewModel.this).get().onVerifyCodeSuccess(u);
            }
        });

    }

    /**
     * Requests a reset code for the phone. Success goes to onSendCodeSuccess and errors go to
     * showErrorCode.
     */
    public void sendResetCode(String phone) {
        AccessRepository.provide().resetSendCode(phone, new Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (isActive()) {
                    getSendCodeErrorView(PasswordResetViewModel.this).get().showErrorCode(code, msg);
                }
            }

            @Override
            public void onRequestSuccess(BaseDataV2 u) {
                if (isActive()) {
                    getSendCodeView(PasswordResetViewModel.this).get().onSendCodeSuccess(u);
                }
            }
        });

    }

    /**
     * This method takes the password first but passes the phone first to the repository, so
     * callers must follow this method's own parameter order.
     */
    public void resetPassword3(String password,String phone) {

        AccessRepository.provide().resetPassword( phone,password, new Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (isActive()) {
                    getResetPasswordErrorView(PasswordResetViewModel.this).get().showErrorCode(code, msg);
                }
            }

            @Override
            public void onRequestSuccess(BaseDataV2 u) {
                if (isActive())
                    getResetPasswordView(PasswordResetViewModel.this).get().onRequestFailed(u);
            }
        });

    }


    /**
     * Every getter here returns the same field, so every callback resolves to the one dialog given
     * to the constructor.
     */
    public static WeakReference<ForgetPasswordDialog> getCheckAccountView(PasswordResetViewModel viewModel) {
        return viewModel.view;
    }

    public static WeakReference<ForgetPasswordDialog> getCheckAccountErrorView(PasswordResetViewModel viewModel) {
        return viewModel.view;
    }

    public static WeakReference<ForgetPasswordDialog> getSendCodeView(PasswordResetViewModel viewModel) {
        return viewModel.view;
    }

    public static WeakReference<ForgetPasswordDialog> getSendCodeErrorView(PasswordResetViewModel viewModel) {
        return viewModel.view;
    }


    public static WeakReference<ForgetPasswordDialog> getResetCodeView(PasswordResetViewModel viewModel) {
        return viewModel.view;
    }

    public static WeakReference<ForgetPasswordDialog> getResetCodeErrorView(PasswordResetViewModel viewModel) {
        return viewModel.view;
    }


    public static WeakReference<ForgetPasswordDialog> getResetPasswordView(PasswordResetViewModel viewModel) {
        return viewModel.view;
    }

    public static WeakReference<ForgetPasswordDialog> getResetPasswordErrorView(PasswordResetViewModel viewModel) {
        return viewModel.view;
    }

    @Override
    public boolean isActive() {
        // The dialog is weakly held and may already be collected, so both the reference and its
        // referent are checked before isDestroyed is asked.
        return view != null && view.get() != null && !view.get().isDestroyed();
    }
}
