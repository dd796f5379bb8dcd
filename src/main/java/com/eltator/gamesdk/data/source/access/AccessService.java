/*
 * Sends the SDK's account requests (quick and normal registration, account, phone-code, WeChat,
 * channel and one-time logins, phone binding, password reset and change, logout, real-name checks,
 * account filtering, deletion and upgrade) to a remote API and reports each outcome through the
 * callback interfaces declared in Contract. Every method that sends a request builds an encrypted
 * form POST with TwHttpUtils.postV2(), adds its form parameters, and executes it with an anonymous
 * BaseCallback that parses the reply into a response bean. Two failure paths reach the caller:
 * onError for a request that failed or could not be parsed, and a non-zero getErrorCode() on a
 * reply that did parse. Results never come back as return values, only through the callbacks. The
 * one piece of global state read is TwBaseInfo.gSessionObj, in loadLoginInfoData.
 */
package com.eltator.gamesdk.data.source.access;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.PostFormV2Builder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;
import com.eltator.gamesdk.status.TwBaseInfo;

import java.util.HashMap;

/**
 * Holds no fields. Each call builds its own request and its own anonymous callback, so calls share
 * no state of this class; any value one call needs from another, such as a session id, must be
 * passed in by the caller.
 */
public final class AccessService implements AccessDataSource {

    @Override
    public void loadDeviceAccount(@NonNull Contract.GetDeviceAccountCallback callback) {
    }

    @Override
    public void loadRandomAccount(@NonNull Contract.GetAccessCallback callback) {
        // Posts with no form parameters of its own. A FastRegisterBean with error code 0 reaches
        // onRandomAccessLoaded; anything else reaches onDataNotAvailable.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/fast_register")
                .build()
                .execute(new BaseCallback<FastRegisterBean>(FastRegisterBean.class) {

                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        // Request-level failure: the url and params BaseCallback supplies are
                        // dropped here, since DataSourceCallback-style callbacks take only a code
                        // and a message.
                        callback.onDataNotAvailable(tCode, tMsg);
                    }

                    @Override
                    public void onNext(FastRegisterBean response) {
                        // A reply can parse and still carry a server error. Only code 0 counts as
                        // success, and any other code is forwarded together with the server's
                        // message.
                        if (response.getErrorCode() == 0) {
                            callback.onRandomAccessLoaded(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }


    @Override
    public void register(String name, String password, @NonNull Contract.RegisterCallback callback) {
        // Sends the user name and password as given, along with fixed email and server_id fields,
        // so every registration from this method uses server_id "1".
        TwHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/register")
                .addParams("uname", name)
                .addParams("pwd", password)
                .addParams("email", "")
                .addParams("server_id", "1")
                .build()
                .execute(new BaseCallback<RegisterBean>(RegisterBean.class) {

                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        callback.onDataNotAvailable(tCode, tMsg);

                    }

                    @Override
                    public void onNext(RegisterBean response) {
                        // Success needs error code 0, and the RegisterBean then goes to
                        // onRegistered. Every other code takes the same onDataNotAvailable path as
                        // a request failure, so the caller cannot tell the two apart by callback
                        // alone.
                        if (response.getErrorCode() == 0) {
                            callback.onRegistered(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void loginByAccount(String name, String password, Contract.LoginCallback callback) {
        // The password must be non-null, because its length is read while the request is being
        // built and a null password throws NullPointerException before anything is sent.
        TwHttpUtils.getInstance().postV2().setEncrypt(true)
                .url("https://sdkapi.example/v2022/login")
                .addParams("uname", name)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(password.length() == 32 ? 2 : 1))
                .addParams("r_p", "1")
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        // Login callbacks receive the request's url and params only on this
                        // request-level path.
                        callback.onLoginFail(tCode, tMsg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean response) {
                        // error code 30050020 is also treated as a successful login
                        if (response.getErrorCode() == 0 || response.getErrorCode() == 30050020) {
                            callback.onLoginSuccess(response);
                        } else {
                            // Server-reported failures pass blank url and params, so a caller that
                            // logs or retries from those arguments gets usable values only from
                            // onError.
                            callback.onLoginFail(response.getErrorCode(), response.getErrorMessage(), "", "");
                        }
                    }
                });
    }

    /**
     * 手机验证码登陆
     */
    @Override
    public void loginByPhone(String phone, String code, @NonNull Contract.LoginCallback callback) {
        // Posts the phone number and verification code together. Only error code 0 counts as
        // success here, so a reply of 30050020, which loginByAccount accepts, reaches onLoginFail
        // from this method.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/check_login_phone_code")
                .addParams("phone", phone)
                .addParams("code", code)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {

                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        callback.onLoginFail(tCode, tMsg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean response) {
                        if (response.getErrorCode() == 0) {
                            callback.onLoginSuccess(response);
                        } else {
                            callback.onLoginFail(response.getErrorCode(), response.getErrorMessage(), "", "");
                        }
                    }
                });
    }

    /**
     * 微信登陆
     */
    @Override
    public void weChatLogin(String wx_appid, String code, Contract.LoginCallback callback) {
        // Forwards the WeChat app id and authorization code unchanged. The LoginInfoBean is routed
        // with the same rule as the phone login: only 0 counts as success.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/wx_login")
                .addParams("wx_appid", wx_appid)
                .addParams("code", code)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {

                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        callback.onLoginFail(tCode, tMsg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean response) {
                        if (response.getErrorCode() == 0) {
                            callback.onLoginSuccess(response);
                        } else {
                            callback.onLoginFail(response.getErrorCode(), response.getErrorMessage(), "", "");
                        }
                    }
                });
    }

    @Override
    public void bingPhone(final String type, final String phone, final Contract.OnBindPhoneCallback callback) {
        // The value in the parameter named type is posted under the key username, next to the
        // phone number.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/bind_phone")
                .addParams("username", type)
                .addParams("phone", phone)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        callback.onDataNotAvailable(tCode, tMsg);
                    }

                    @Override
                    public void onNext(BaseDataV2 response) {
                        // Success passes the whole BaseDataV2 to onBindPhoneSuccess, with no
                        // payload beyond the base reply.
                        if (response.getErrorCode() == 0) {
                            callback.onBindPhoneSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void resetPassword(String sessionid, String newPwd, Contract.OnCommonCallback callback) {
        // resetSendCode, resetVerifyCode and this method all report through OnCommonCallback, and
        // the last two take a sessionid argument. This class keeps nothing between them, so the
        // caller must carry sessionid from one call to the next.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/reset_password")
                .addParams("sessionid", sessionid)
                .addParams("new_password", newPwd)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        callback.onDataNotAvailable(tCode, tMsg);
                    }

                    @Override
                    public void onNext(BaseDataV2 response) {
                        if (response.getErrorCode() == 0) {
                            callback.onRequestSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void resetSendCode(String username, Contract.OnCommonCallback callback) {
        // Posts only the user name. Success and failure are split on error code 0, as for the
        // other OnCommonCallback requests.
        TwHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/get_reset_password_code")
                .addParams("username", username)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int code, String message, String url, String params) {
                        callback.onDataNotAvailable(code, message);
                    }

                    @Override
                    public void onNext(BaseDataV2 response) {
                        if (response.getErrorCode() == 0) {
                            callback.onRequestSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void resetVerifyCode(String code, String sessionid, Contract.OnCommonCallback callback) {
        // Posts the code and sessionid together; a non-zero error code from the server is
        // forwarded to onDataNotAvailable with its message.
        TwHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/reset_password_code_check")
                .addParams("code", code)
                .addParams("sessionid", sessionid)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int code, String message, String url, String params) {
                        callback.onDataNotAvailable(code, message);
                    }

                    @Override
                    public void onNext(BaseDataV2 response) {
                        if (response.getErrorCode() == 0) {
                            callback.onRequestSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void loginConfirm(String username, String sessionId, Contract.OnLoginConfirmCallback callback) {
        // The reply parses into GetTokenResult rather than LoginInfoBean, so this method reports
        // through OnLoginConfirmCallback, whose success method takes that type.
        TwHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/login_confirm")
                .addParams("user_name", username)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        callback.onLoginFail(tCode, tMsg, url, params);
                    }

                    @Override
                    public void onNext(GetTokenResult response) {
                        if (response.getErrorCode() == 0) {
                            callback.onLoginSuccess(response);
                        } else {
                            callback.onLoginFail(response.getErrorCode(), response.getErrorMessage(), "", "");
                        }
                    }
                });
    }

    @Override
    public void loadLoginInfoData(String user_name, Contract.LoginCallback callback) {
        // The session id is read from TwBaseInfo.gSessionObj at the moment the request is built.
        // gSessionObj must already be set, because a null there throws NullPointerException in
        // this thread before any request exists.
        TwHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user_info")
                .addParams("sessionid", TwBaseInfo.gSessionObj.getSessionid())
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        callback.onLoginFail(tCode, tMsg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean response) {
                        if (response.getErrorCode() == 0) {
                            callback.onLoginSuccess(response);
                        } else {
                            callback.onLoginFail(response.getErrorCode(), response.getErrorMessage(), "", "");
                        }
                    }
                });
    }

    @Override
    public void checkAccountHasPhone(final String name, final Contract.OnCheckAccountHasPhone callback) {
        // Posts the name under user_name. With error code 0 the CheckAccountHasPhoneBean goes to
        // onCheckResult, and the caller reads the answer from that bean.
        TwHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/check_phone")
                .addParams("user_name", name)
                .build()
                .execute(new BaseCallback<CheckAccountHasPhoneBean>(CheckAccountHasPhoneBean.class) {

                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        callback.onDataNotAvailable(tCode, tMsg);
                    }

                    @Override
                    public void onNext(CheckAccountHasPhoneBean response) {
                        if (response.getErrorCode() == 0) {
                            callback.onCheckResult(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void sdkLogout(String session_id, Contract.OnCommonCallback callback) {
        // Unlike loadLoginInfoData, the session id comes from the caller rather than from
        // TwBaseInfo, so any session can be named.
        TwHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/log_out")
                .addParams("sessionid", session_id)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int code, String message, String url, String params) {
                        callback.onDataNotAvailable(code, message);
                    }

                    @Override
                    public void onNext(BaseDataV2 response) {
                        if (response.getErrorCode() == 0) {
                            callback.onRequestSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void modifyPassword(String username, String code, String password, Contract.OnCommonCallback callback) {
        // The builder is held in a variable so the optional field below can be added before
        // build() is called.
        PostFormV2Builder builder = TwHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/change_password")
                .addParams("username", username)
                .addParams("new_password", password);
        // TextUtils.isEmpty is true for both null and a zero-length string. With code null, only
        // username and new_password are sent; with code "1234", a third field is added.
        if (!TextUtils.isEmpty(code)) {
            // The value of code is posted under the key password, not under a key named code.
            builder.addParams("password", code);
        }
        builder.build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int code, String message, String url, String params) {
                        callback.onDataNotAvailable(code, message);
                    }

                    @Override
                    public void onNext(BaseDataV2 response) {
                        if (response.getErrorCode() == 0) {
                            callback.onRequestSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback) {
        // The type field is fixed at "6" for every call, so the only value the caller controls is
        // the user name.
        TwHttpUtils.getInstance()
                .postV2()
                .url("https://sdkapi.example/v2022/get_verify_code")
                .setEncrypt(true)
                .addParams("type", "6")
                .addParams("username", username)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        callback.onDataNotAvailable(tCode, tMsg);
                    }

                    @Override
                    public void onNext(BaseDataV2 response) {
                        if (response.getErrorCode() == 0) {
                            callback.onRequestSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void loginChannelConfirm(String openid, String accessToken, String extension, Contract.OnLoginConfirmCallback callback) {
        // Posts openid, access token and extension as given. The reply parses into GetTokenResult
        // and is routed to OnLoginConfirmCallback like loginConfirm.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/ly/sy_auth")
                .addParams("openid", openid)
                .addParams("access_token", accessToken)
                .addParams("extension", extension)
                .build().execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
            @Override
            public void onError(int code, String message, String url, String params) {
                callback.onLoginFail(code, message, url, params);
            }

            @Override
            public void onNext(GetTokenResult response) {
                // Only 0 is success; other codes reach onLoginFail with blank url and params, as
                // in the other login methods.
                if (response.getErrorCode() == 0) {
                    callback.onLoginSuccess(response);
                } else {
                    callback.onLoginFail(response.getErrorCode(), response.getErrorMessage(), "", "");
                }
            }
        });
    }

    @Override
    public void loginByOnceLogin(String processId, String token, String authcode, Contract.LoginCallback callback) {
        // Sends process_id, token and authcode in one request. The LoginInfoBean result follows
        // the same 0-only success rule as the phone and WeChat logins.
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/once_login")
                .setEncrypt(true)
                .addParams("process_id", processId)
                .addParams("token", token)
                .addParams("authcode", authcode)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int code, String message, String url, String params) {
                        callback.onLoginFail(code, message, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean response) {
                        if (response.getErrorCode() == 0) {
                            callback.onLoginSuccess(response);
                        } else {
                            callback.onLoginFail(response.getErrorCode(), response.getErrorMessage(), "", "");
                        }
                    }
                });
    }

    @Override
    public void accountFcm(String idCard, String truename, Contract.OnFcmCallback callback) {
        // Posts the ID card number and real name. With error code 0 the FcmBean goes to
        // onFcmSuccess; every other outcome reaches onDataNotAvailable.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user_fcm")
                .addParams("id_card", idCard)
                .addParams("truename", truename)
                .build()
                .execute(new BaseCallback<FcmBean>(FcmBean.class) {
                    @Override
                    public void onError(int code, String message, String url, String params) {
                        callback.onDataNotAvailable(code, message);
                    }

                    @Override
                    public void onNext(FcmBean response) {
                        if (response.getErrorCode() == 0) {
                            callback.onFcmSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void filterAccountList(String accountList, Contract.OnAccountFilterCallback callback) {
        // The account list is sent as a single string under userList, so any joining or encoding
        // of several accounts is up to the caller.
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/search_account")
                .setEncrypt(true)
                .addParams("userList", accountList)
                .build()
                .execute(new BaseCallback<AccountFilterBean>(AccountFilterBean.class) {
                    @Override
                    public void onError(int code, String message, String url, String params) {
                        callback.onDataNotAvailable(code, message);
                    }

                    @Override
                    public void onNext(AccountFilterBean response) {
                        // No error-code check is made here. Every parsed AccountFilterBean reaches
                        // onFilterSuccess, whatever its code, so the callback must inspect the
                        // bean itself.
                        callback.onFilterSuccess(response);
                    }
                });
    }

    @Override
    public void deleteAccount(String uid, String sessionid, Contract.OnCommonCallback callback) {
        // The two-argument form posts uid and sessionid only.
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/user/cancel_submit")
                .setEncrypt(true)
                .addParams("uid", uid)
                .addParams("sessionid", sessionid)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int code, String message, String url, String params) {
                        callback.onDataNotAvailable(code, message);
                    }

                    @Override
                    public void onNext(BaseDataV2 response) {
                        if (response.getErrorCode() == 0) {
                            callback.onRequestSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void deleteAccount(String uid, String sessionid, String idCard, String truename, Contract.OnCommonCallback callback) {
        // Overload with a separate endpoint that also sends the ID card number and real name. Both
        // deleteAccount forms report through OnCommonCallback with the same 0-only success rule.
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/user/cancel_submit_v2")
                .setEncrypt(true)
                .addParams("uid", uid)
                .addParams("sessionid", sessionid)
                .addParams("id_card", idCard)
                .addParams("truename", truename)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int code, String message, String url, String params) {
                        callback.onDataNotAvailable(code, message);
                    }

                    @Override
                    public void onNext(BaseDataV2 response) {
                        if (response.getErrorCode() == 0) {
                            callback.onRequestSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void accountUpgrade(String userName, String uid, String newUname, String newPassword, Contract.OnCommonCallback callback) {
        // Sends the current user name and uid together with the new name and password in one
        // request; success is error code 0.
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/user/account_up")
                .setEncrypt(true)
                .addParams("user_name", userName)
                .addParams("uid", uid)
                .addParams("new_uname", newUname)
                .addParams("new_password", newPassword)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int code, String message, String url, String params) {
                        callback.onDataNotAvailable(code, message);
                    }

                    @Override
                    public void onNext(BaseDataV2 response) {
                        if (response.getErrorCode() == 0) {
                            callback.onRequestSuccess(response);
                        } else {
                            callback.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void loginByAccount(String name, String password, HashMap<String, String> param, Contract.LoginCallback callback) {
        // A null or empty map delegates to the three-argument form, so the request and the success
        // rule are then the same as a plain account login.
        if (param == null || param.size() == 0) {
            loginByAccount(name, password, callback);
            return;
        }
        // The fixed fields match the three-argument form exactly, including the length-based type.
        // Keep the two in step when either changes.
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/login")
                .addParams("uname", name)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(password.length() == 32 ? 2 : 1))
                .addParams("r_p", "1");

        // The extra parameters are added after the fixed ones, in HashMap iteration order, which
        // is unspecified.
        for (String key : param.keySet()) {
            builder.addParams(key, param.get(key));
        }

        builder.build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int tCode, String tMsg, String url, String params) {
                        callback.onLoginFail(tCode, tMsg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean response) {
                        // Success accepts error code 30050020 as well as 0, the same rule as the
                        // three-argument loginByAccount.
                        if (response.getErrorCode() == 0 || response.getErrorCode() == 30050020) {
                            callback.onLoginSuccess(response);
                        } else {
                            callback.onLoginFail(response.getErrorCode(), response.getErrorMessage(), "", "");
                        }
                    }
                });
    }

}
