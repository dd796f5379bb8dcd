/*
 * Declares the callback interfaces AccessService reports through, plus the VerAction annotation
 * constants. Most callbacks extend DataSourceCallback, whose onDataNotAvailable(code, message)
 * carries failures. Exactly two, LoginCallback and OnLoginConfirmCallback, declare their own
 * onLoginFail with the request url and params.
 */
package com.eltator.gamesdk.data.source.access;

import android.support.annotation.Nullable;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.CommentHttpResult;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public final class Contract {

    /**
     * CLASS retention keeps the annotation in class files but leaves it unavailable through
     * reflection at runtime. Its fields are implicitly public static final.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface VerAction {
        String LOGIN = "";
        String CHANGE_PWD = "";
        String UPGRADE_ACCESS = "";
    }

    public interface GetDeviceAccountCallback extends DataSourceCallback {

        void onDeviceAccountLoaded(List<LoginInfo> accounts);
    }

    public interface GetAccessCallback extends DataSourceCallback {

        void onRandomAccessLoaded(FastRegisterBean response);
    }

    public interface RegisterCallback extends DataSourceCallback {

        void onRegistered(RegisterBean response);
    }

    /**
     * Used by the account, phone, WeChat, one-time and user-info logins. Only request-level
     * failures fill url and params.
     */
    public interface LoginCallback {

        void onLoginSuccess(LoginInfoBean response);

        void onLoginFail(int code, String msg, String url, String params);
    }

    /**
     * Same failure shape as LoginCallback, but success carries a GetTokenResult. Used by
     * loginConfirm and loginChannelConfirm.
     */
    public interface OnLoginConfirmCallback {

        void onLoginSuccess(GetTokenResult response);

        void onLoginFail(int code, String msg, String url, String params);
    }

    /**
     * 验证码回调
     */
    public interface VerCodeCallback extends DataSourceCallback {

        void onVerCodeLoaded(CommentHttpResult response);
    }

    public interface OnBindPhoneCallback extends DataSourceCallback {

        void onBindPhoneSuccess(BaseDataV2 response);
    }

    public interface OnCheckAccountHasPhone extends DataSourceCallback {

        void onCheckResult(CheckAccountHasPhoneBean result);
    }

    /**
     * Shared by every AccessService request whose reply is a plain BaseDataV2, so one
     * implementation can serve several operations.
     */
    public interface OnCommonCallback extends DataSourceCallback {

        void onRequestSuccess(BaseDataV2 result);
    }

    public interface LoginPlatformCallback extends DataSourceCallback {
        /**
         * The result is marked nullable, so implementations must handle null.
         */
        void onLoaded(@Nullable String result);
    }

    /**
     * 实名认证验证实名结果回调
     */
    public interface OnFcmCallback extends DataSourceCallback {

        void onFcmSuccess(FcmBean result);
    }

    /**
     * AccessService calls onFilterSuccess for every parsed reply, so implementations must check
     * the bean's error code themselves.
     */
    public interface OnAccountFilterCallback extends DataSourceCallback {

        void onFilterSuccess(AccountFilterBean result);
    }
}
