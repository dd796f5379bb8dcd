/*
 * Wraps a one-time phone login for a PhoneOnceLoginView: login passes the process id, token and
 * auth code to the access repository and relays its callback to the view. isActive reports whether
 * view.get() still returns a view. Both callbacks check it before forwarding, so a result that
 * arrives after the view is gone is dropped.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.eltator.gamesdk.net.model.LoginInfoBean;

public class PhoneOnceLoginViewModel extends AbsViewModel<PhoneOnceLoginView> {
    public PhoneOnceLoginViewModel(PhoneOnceLoginView view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        return view.get() != null;
    }

    public void login(String processId, String token, final String authCode) {
        AccessRepository.provide().loginByOnceLogin(processId, token, authCode, new Contract.LoginCallback() {
            @Override
            public void onLoginFail(int i, String s, String url, String params) {
                // The message shown to the view is prefixed with the numeric error code, so the
                // user sees the code alongside the server text.
                if (isActive()) view.get().onLoginFail(i, "错误码:" + i + "  " + s, url, params);
            }

            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                if (isActive()) view.get().onLoginSuccess(loginInfoBean);
            }
        });
    }

}
