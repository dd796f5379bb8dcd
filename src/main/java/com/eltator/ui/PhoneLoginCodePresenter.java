/*
 * Runs the phone-login steps for a PhoneLoginCodeView: checking whether a phone is bound to an
 * account, requesting a login code and verifying it. Each request is asynchronous and reports back
 * through a weakly held view, so results for a view that has been collected are skipped. Only the
 * account check shows and hides a loading dialog.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.lang.ref.WeakReference;

public class PhoneLoginCodePresenter {

    /**
     * Weak so that a pending request does not keep a closed screen alive; every callback checks
     * get() before using it.
     */
    public WeakReference<PhoneLoginCodeView> viewRef;

    public PhoneLoginCodePresenter(PhoneLoginCodeView view) {
        viewRef = new WeakReference<>(view);
    }

    public void checkAccountHasPhone2(Activity activity,String phone) {
        LoadingDialogHelper.showLoading(activity);
        AccessRepository.provide().checkAccountHasPhone(phone, new Contract.OnCheckAccountHasPhone() {
            @Override
            public void onCheckResult(CheckAccountHasPhoneBean bean) {
                // Hidden before the view check in both outcomes, so the dialog closes even when
                // the view is gone.
                LoadingDialogHelper.hideLoading();
                if (viewRef.get() != null) {
                    viewRef.get().onPhoneChecked(bean);
                }
            }

            @Override
            public void onDataNotAvailable(int error, String msg) {
                LoadingDialogHelper.hideLoading();
                if (viewRef.get() != null) {
                    viewRef.get().onCheckPhoneFailed(error,msg);
                }
            }
        });
    }

    public void requestLoginCode(String number) {
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gameportal.example/v2022/get_login_phone_code")
                .setEncrypt(true)
                .addParams("phone",number)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onNext(BaseDataV2 o) {
                if (viewRef.get() != null) {
                    // Error code 0 means the code was sent; otherwise the view gets null data and
                    // a message, e.g. code 5 with message x gives the fixed prefix, then 5, two
                    // spaces and x.
                    if (o.getErrorCode() == 0) {
                        viewRef.get().onLoginCodeSent(o,null);
                    } else {
                        viewRef.get().onLoginCodeSent(null, "错误码："+o.getErrorCode()+"  " + o.getErrorMessage());
                    }

                }
            }

            @Override
            public void onError(int code, String error, String url, String params) {
                if (viewRef.get() != null) {
                    // Transport failures pass the raw error text, without the code prefix.
                    viewRef.get().onLoginCodeSent(null, error);
                }
            }
        });

    }

    public void verifyLoginCode(String number,String code,String SessionId) {
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gameportal.example/v2022/check_login_phone_code")
                .setEncrypt(true)
                .addParams("phone",number)
                .addParams("code",code)
                .addParams("sessionid",SessionId)
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            public void onNext(LoginInfoBean bean) {
                if (viewRef.get() != null) {
                    // Code 0 logs in, 30030004 goes to showLoginError the same way a transport
                    // failure does, and any other code goes to onLoginFailed.
                    if (bean.getErrorCode() == 0) {
                        viewRef.get().onLoginSuccess(bean);
                    } else if (bean.getErrorCode() == 30030004) {
                        viewRef.get().showLoginError(bean.getErrorCode(),bean.getErrorMessage());
                    } else {
                        viewRef.get().onLoginFailed(bean.getErrorCode(), bean.getErrorMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String error, String url, String params) {
                if (viewRef.get() != null) {
                    // The HTTP-level code and text go to showLoginError, the same method used for
                    // 30030004.
                    viewRef.get().showLoginError(code,error);
                }
            }
        });
    }
    
    public void doNothing(String phone) {

    }

}
