/*
 * Logs in with a stored access entry by passing its user name and password to the same repository
 * call used for account login. The result goes to a weakly held fast-login view, and results that
 * arrive after the view is collected are ignored.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.lang.ref.WeakReference;

/**
 * 快速登陆.
 */
public class FastLoginPresenter {
    /**
     * Public and weak, so the view can be collected while a request is pending; each callback
     * checks it first.
     */
    public WeakReference<FastLoginView> viewRef;
    public FastLoginPresenter(FastLoginView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void loginByAccess(Access access) {

        AccessRepository.provide().loginByAccount(access.getUserName(),
                access.getPassword(), new Contract.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                        if (viewRef.get() != null) {
                            // Error code 30050020 with data present shows the returned dialog; any
                            // other result, including that code with null data, goes to
                            // onLoginSuccess.
                            if (loginInfoBean.getErrorCode() == 30050020 && loginInfoBean.getData() != null) {
                                viewRef.get().showErrorDialog(loginInfoBean.getData().getDialog());
                            } else {
                                viewRef.get().onLoginSuccess(loginInfoBean);
                            }
                        }
                    }

                    @Override
                    public void onLoginFail(int code, String msg, String url, String params) {
                        // Unlike account login, failures here reach the view without any log
                        // report.
                        if (viewRef.get() != null) {
                            viewRef.get().onLoginFailed(code, msg);
                        }
                    }
                });

    }

}
