/*
 * Sends the login and verification-code requests of VerifyErrorDialog through AccessRepository and
 * hands each result back to that dialog. Phone-code and ID-card logins differ only in the extra
 * parameters they add before both go through loginByAccount6. Every callback checks isActive
 * first, so a result that arrives after the dialog is gone or destroyed is dropped.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.util.HashMap;

public class LoginViewModel2 extends AbsViewModel<VerifyErrorDialog> {

    public LoginViewModel2(VerifyErrorDialog view) {
        super(view);
    }

    public void loginByPhone(String userName, String password,String phoneCode,String sessionId) {
        HashMap<String, String> moreParam = new HashMap<>();
        moreParam.put("phone_code", phoneCode);
        moreParam.put("sessionid", sessionId);
        loginByAccount6(userName,password,moreParam);
    }

    public void loginByIdCard(String userName, String password,String lastIdCard) {
        HashMap<String, String> moreParam = new HashMap<>();
        moreParam.put("last_id_card", lastIdCard);
        loginByAccount6(userName,password,moreParam);
    }

    public void sendLoginVerifyCode(String message){
        AccessRepository.provide().loginErrorSendVerifyCode(message, new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 bean) {
                if(isActive()){
                    view.get().onSendCodeSuccess(bean);
                }
            }

            @Override
            public void onDataNotAvailable(int errorCode, String msg) {
                if(isActive()){
                    //发送验证码失败
                    view.get().onSendCodeError(errorCode,msg);
                }
            }
        });
    }

    /**
     * Success passes the LoginInfoBean to onLoginSuccess, and failure passes only the code and
     * message to onVerifyError.
     */
    public  void loginByAccount6(String userName, String password,HashMap<String, String> moreParam){
        AccessRepository.provide().loginByAccount(userName, password, moreParam, new Contract.LoginCallback() {

            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                if(isActive()){
                    view.get().onLoginSuccess(loginInfoBean);
                }
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                if(isActive()){
                    view.get().onVerifyError(code,msg);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        // True only when the view reference is set, still holds a dialog, and that dialog reports
        // it is not destroyed.
        return view != null && view.get() != null && !view.get().isDestroyed();
    }
}
