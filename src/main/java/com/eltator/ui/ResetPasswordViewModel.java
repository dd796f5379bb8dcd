/*
 * View model for the reset-password view. It sends the phone code and new password to the access
 * repository and passes exactly one of a reply bean or an error message back to the view.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordView;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class ResetPasswordViewModel extends AbsViewModel<ResetPasswordView> {


    public ResetPasswordViewModel(ResetPasswordView view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // Checks only that the view is non-null, not whether it has been destroyed.
        return view.get() != null;
    }

    public  interface  ResetPasswordCallback{
         /**
          * Exactly one argument is non-null: the bean on success, or the error text on failure.
          */
         void onResult( BaseDataV2 bean, String e);
    }

    public void resetPassword2(String account,String pwd, String phoneCode){
        // The phone code goes first and the password second; no loading indicator is shown.
        AccessRepository.provide().resetPassword(phoneCode, pwd, new Contract.OnCommonCallback() {

            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg) {
                // The code is placed after the label, for example code 1001 with message "x"
                // becomes "错误码：1001  x".
                if (isActive()) view.get().onResult(null,"错误码："+errorCode+"  "+ errorMsg);
            }

            @Override
            public void onRequestSuccess(BaseDataV2 bean) {
                if (isActive()) view.get().onResult( bean,null);
            }
        });
    }


}
