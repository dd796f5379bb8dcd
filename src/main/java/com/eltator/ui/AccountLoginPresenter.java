/*
 * Sends a name and password to the access repository and passes the result to a login view held
 * only weakly. Callbacks are ignored once the view has been collected, and failures are also sent
 * to the log reporter.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.lang.ref.WeakReference;

/***
 * 账号登陆
 */
public class AccountLoginPresenter {

    /**
     * Held weakly so that a login request still in progress does not keep a discarded view in
     * memory.
     */
    private WeakReference<AccountLoginView> viewRef;
    public AccountLoginPresenter(AccountLoginView createView) {
        this.viewRef = new WeakReference<>(createView);
    }

    public void loginByAccount5(String name, String password) {
        AccessRepository.provide().loginByAccount(name, password, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                if (viewRef.get() != null) {
                    // A success callback can still carry error code 30050020; if it also has data,
                    // the data's dialog is shown instead of completing the login.
                    if (loginInfoBean.getErrorCode() == 30050020 && loginInfoBean.getData() != null) {
                        viewRef.get().showErrorDialog(loginInfoBean.getData().getDialog());
                    } else {
                        viewRef.get().onLoginSuccess(loginInfoBean);
                    }
                }
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                // The report is sent before the view check, with 1 as its first argument, so it
                // goes out even after the view is gone.
                LogReportUtils.getDefault().onLoginErrorReport(1, code, msg, url, params);
                if (viewRef.get() != null) {
                    viewRef.get().onLoginFailed(code, msg);
                }
            }
        });
    }

}
