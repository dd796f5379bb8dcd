/*
 * Forwards registration and random-account requests to AccessRepository and routes the results
 * back to a RegisterView. The view is held through a WeakReference, so a pending callback does not
 * keep it alive, and results are dropped once the view has been collected.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.RegisterView;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.RegisterBean;

import java.lang.ref.WeakReference;

public class RegisterPresenter {
    /**
     * Every callback checks get() for null before using the view.
     */
    public WeakReference<RegisterView> viewRef;

    public RegisterPresenter(RegisterView view) {
        viewRef = new WeakReference<>(view);
    }

    public void reset() {

    }

    /**
     * A repository failure reaches the view's onError with the code and message. Success reaches
     * onRegisterSuccess with the RegisterBean.
     */
    public void register2(String name, String password) {
        AccessRepository.provide().register(name, password, new Contract.RegisterCallback() {
            @Override
            public void onDataNotAvailable(int code, String s) {
                if (viewRef.get() != null) viewRef.get().onError(code, s);
            }

            @Override
            public void onRegistered(RegisterBean registerBean) {
                if (viewRef.get() != null) viewRef.get().onRegisterSuccess(registerBean);
            }
        });
    }

    /**
     * A loaded random account is passed to fillFromFastRegister so the view can fill its form.
     */
    public void requestRandomAccount() {
        AccessRepository.provide().loadRandomAccount(new Contract.GetAccessCallback() {
            @Override
            public void onRandomAccessLoaded(FastRegisterBean registerBean) {
                if (viewRef.get() != null) viewRef.get().fillFromFastRegister(registerBean);
            }

            @Override
            public void onDataNotAvailable(int code, String s) {
            }
        });
    }
}
