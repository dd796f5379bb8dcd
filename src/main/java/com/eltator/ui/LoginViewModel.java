/*
 * Drives the login dialog. It reads cached pre-init data into the agreement keyword lists, asks
 * the repository to filter saved accounts, and runs account, one-click and phone-code logins,
 * sending each outcome back to the dialog. Every asynchronous callback checks isActive first, so
 * results that arrive after the dialog is destroyed are dropped. The two keyword lists are the
 * only state kept between calls: loadKeywords fills them and the getters expose them, so the lists
 * stay empty until loadKeywords has run. The phone flow sends a code with requestPhoneCode and
 * then checks it, together with a session id, in verifyPhoneCode.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginViewModel extends AbsViewModel<XGameLoginDialog> {

    public LoginViewModel(XGameLoginDialog view) {
        super(view);
    }

    /**
     * 加载关键字
     */
    public void loadKeywords(Context context) {
        // An empty or missing preference entry returns early and leaves whatever the keyword lists
        // already held.
        String temp = (String) SPUtils.get(context, "initbeforebean数据", "");
        if (TextUtils.isEmpty(temp)) {
            return;
        }
        InitBeforeBean initBeforeBean = JsonUtils.fromJson(temp, InitBeforeBean.class);
        if (null != initBeforeBean && initBeforeBean.getData() != null) {
            InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetail = initBeforeBean.getData().getUserOnceDetail();
            if (userOnceDetail != null && userOnceDetail.getKeyword() != null) {
                List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywords = userOnceDetail.getKeyword();
                // Both lists are cleared together and filled in the same loop, so index i of
                // keywordNames always pairs with index i of keywordUrls.
                keywordNames.clear();
                keywordUrls.clear();
                for (int i = 0; i < keywords.size(); i++) {
                    // The service test runs before the privacy test, so a name containing both
                    // gets the service-agreement title. A name matching neither is kept exactly as
                    // received.
                    if (keywords.get(i).getName().contains("服务")) {
                        keywordNames.add("用户服务协议");
                    } else if (keywords.get(i).getName().contains("隐私")) {
                        keywordNames.add("隐私政策");
                    } else {
                        keywordNames.add(keywords.get(i).getName());
                    }

                    keywordUrls.add(keywords.get(i).getUrl());
                }
            }
        }
    }

    /**
     * These parallel lists are handed out directly by the getters rather than copied, so a holder
     * of the list sees later reloads.
     */
    private List<String> keywordNames = new ArrayList<>();
    private List<String> keywordUrls = new ArrayList<>();

    public List<String> getKeywordNames() {
        return keywordNames;
    }

    public List<String> getKeywordUrls() {
        return keywordUrls;
    }


    /**
     * 过滤获取账号列表
     */
    public void filterAccounts(String account) {
        AccessRepository.provide().filterAccountList(account, new Contract.OnAccountFilterCallback() {
            @Override
            public void onFilterSuccess(AccountFilterBean accountFilterInfos) {
                // If the dialog has gone away, the filter result is discarded without touching the
                // view.
                if (!isActive()) {
                    return;
                }
                // A non-zero error code, missing data and a missing user list all reach the view
                // as null, so loadAccountList has to accept null.
                if (accountFilterInfos.getErrorCode() == 0) {
                    if (accountFilterInfos.getData() != null && accountFilterInfos.getData().getUserList() != null) {
                        view.get().loadAccountList(accountFilterInfos.getData().getUserList());
                    } else {
                        view.get().loadAccountList(null);
                    }
                } else {
                    view.get().loadAccountList(null);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (!isActive()) {
                    return;
                }
                // A failed request also shows up as a null list, the same as an empty server
                // answer.
                view.get().loadAccountList(null);
            }
        });
    }


    /**
     * 账号登录
     */
    public void loginByAccount2(String username, String password) {
        AccessRepository.provide().loginByAccount(username, password, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean results) {
                if (!isActive()) {
                    return;
                }
                // Only error code 30050020 with non-null data opens the error-handling dialog from
                // the response's dialog payload. Every other result, including other non-zero
                // codes, goes to onLoginSuccess with true.
                if (results.getErrorCode() == 30050020 && results.getData() != null) {

                    view.get().showLoginErrorHandleDialog(results.getData().getDialog());
                } else {
                    view.get().onLoginSuccess(results, true);
                }

            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                // The failure report is sent before the isActive check, so it is logged even when
                // the dialog is already destroyed.
                LogReportUtils.getDefault().onLoginErrorReport(1, code, msg, url, params);
                if (!isActive()) {
                    return;
                }
                view.get().showLoginError(code, msg);
            }
        });
    }

    /**
     * 一键登录
     */
    public void loginByOnceLogin2(String processId, String token, String authcode) {
        AccessRepository.provide().loginByOnceLogin(processId, token, authcode, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean logininfo) {
                if (!isActive()) {
                    return;
                }
                // Here only code 0 counts as success, and it passes false where the account and
                // phone-code logins pass true. Non-zero codes show the server's message as a login
                // error.
                if (logininfo.getErrorCode() == 0) {
                    view.get().onLoginSuccess(logininfo, false);
                } else {
                    view.get().showLoginError(logininfo.getErrorCode(), logininfo.getErrorMessage());
                }
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                if (!isActive()) {
                    return;
                }
                view.get().showLoginError(code, msg);
            }
        });
    }


    /**
     * 校验是否为手机号码
     *
     * @param phone 手机号码
     */
    private boolean isValidPhone(String phone) {
        // The pattern requires a 1, then a digit from 2 to 9, then nine more digits, for eleven
        // digits in total.
        String reg = "[1][23456789]\\d{9}";
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // String.matches must cover the whole string. So "13812345678" passes, "10812345678" fails
        // on its second digit, and a twelve-digit number fails on length.
        return phone.matches(reg);
    }

    /**
     * 获取符合手机号登录的账号信息
     */
    public List<LoginInfo> getPhoneLoginInfoList(Activity activity) {
        // Saved login records are kept, in stored order, only when their getU value looks like a
        // phone number.
        final List<LoginInfo> infos = LoginInfoUtils.getInnerLoginInfo(activity.getApplication());
        List<LoginInfo> phoneList = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            if (isValidPhone(infos.get(i).getU())) {
                phoneList.add(infos.get(i));
            }
        }
        return phoneList;
    }

    public LoginInfo getLastPhoneLoginInfo(Activity activity) {
        List<LoginInfo> phoneList = getPhoneLoginInfoList(activity);
        // The last phone record in stored order is returned. When there are none, an empty
        // LoginInfo is returned instead of null, so callers must expect blank fields rather than
        // null.
        if (phoneList.size() > 0) {
            return phoneList.get(phoneList.size() - 1);
        }

        return new LoginInfo();
    }

    /**
     * 手机号码快捷登录- 获取验证码
     */
    public void requestPhoneCode(String phone) {
        // The phone number is posted with encryption turned on. Both transport errors and non-zero
        // server codes reach onSendCodeFailed, while code 0 passes the whole result on.
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/get_login_phone_code")
                .setEncrypt(true)
                .addParams("phone", phone)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int code, String msg, String url, String params) {
                        if (!isActive()) {
                            return;
                        }
                        view.get().onSendCodeFailed(code, msg);

                    }

                    @Override
                    public void onNext(BaseDataV2 result) {
                        if (!isActive()) {
                            return;
                        }
                        if (result.getErrorCode() == 0) {
                            view.get().onSendCodeSuccess(result);
                        } else {
                            view.get().onSendCodeFailed(result.getErrorCode(), result.getErrorMessage());
                        }
                    }

                });
    }

    /**
     * 手机号码快捷登录- 验证验证码
     */
    public void verifyPhoneCode(String phone, String code, String sessionid) {
        // Phone, code and session id are posted together. Code 0 completes login with true;
        // transport errors and non-zero codes both reach showLoginError.
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/check_login_phone_code")
                .setEncrypt(true)
                .addParams("phone", phone)
                .addParams("code", code)
                .addParams("sessionid", sessionid)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int code, String msg, String url, String params) {
                        if (!isActive()) {
                            return;
                        }
                        view.get().showLoginError(code, msg);
                    }

                    @Override
                    public void onNext(LoginInfoBean logininfo) {
                        if (!isActive()) {
                            return;
                        }
                        if (logininfo.getErrorCode() == 0) {
                            view.get().onLoginSuccess(logininfo, true);
                        } else {
                            view.get().showLoginError(logininfo.getErrorCode(), logininfo.getErrorMessage());
                        }

                    }
                });
    }


    @Override
    public boolean isActive() {
        // The view counts as active only when a view holder exists, it still yields a dialog, and
        // that dialog is not destroyed. Every callback in this class relies on this check before
        // using view.get().
        return view != null && view.get() != null && !view.get().isDestroyed();
    }
}
