/*
 * Drives a login dialog that offers account-and-password, phone-and-SMS-code, one-tap carrier
 * login and third-party logins, switching which content panel is visible. initView binds the
 * views, reads the cached init config to decide which options appear, and builds the SMS countdown
 * timer. The first onResume calls startOneLogin, which either hides the dialog behind the one-tap
 * flow or falls back to the phone panel. Button clicks check the agreement box and the required
 * fields, then hand requests to LoginViewModel. Public methods such as onSendCodeSuccess,
 * onLoginSuccess, showLoginError and loadAccountList take the results and update the views.
 */
package com.eltator.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All the clickable views share this one OnClickListener, and onClick tells them apart by
 * comparing references.
 */
public class XGameLoginDialog extends AbsDialogFragmentViewController<LoginViewModel> implements View.OnClickListener {
    /**
     * Made INVISIBLE while the one-tap login page is showing; switchLoginType and showLoginError
     * make it visible again.
     */
    public View rootLayout;
    private CheckBox pwdToggleBox;
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView forgetPasswordView;
    public TextView agreementText;
    private Button accountLoginButton;

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView sendCodeView;
    private Button phoneLoginButton;

    private ImageView otherAccountIcon;
    private ImageView otherPhoneIcon;
    private ImageView otherWechatIcon;
    private ImageView otherDouyinIcon;
    private ImageView moreAccountIcon;

    private LinearLayout accountContentLayout;
    private LinearLayout phoneContentLayout;
    private LinearLayout wechatContentLayout;
    private LinearLayout accountInputLayout;
    private LinearLayout phoneInputLayout;

    private CheckBox agreementCheck;
    private RelativeLayout agreementLayout;

    /**
     * Stays null until loadAccountList runs, and switchLoginType uses that null to fetch the saved
     * accounts only once. The same list is handed to AccountHistoryPopup.
     */
    private List<LoginInfo> loginInfoList;
    private AccountHistoryPopup accountPopup;

    private CountDownTimer countDownTimer;
    /**
     * Set only by onSendCodeSuccess, so it stays null if no code has been sent yet;
     * verifyPhoneCode sends it back.
     */
    private String sessionId;
    /**
     * These four are compile-time constants, which is what lets switchLoginType use them as case
     * labels.
     */
    public final int loginTypeAccount = 1000;
    public final int loginTypePhone = 1001;
    public final int loginTypeWechat = 1002;
    public final int loginTypeDouyin = 1003;
    /**
     * Read once when the timer is built, fixing its length at 60 × 1000 ms. After that it is only
     * the number shown on the send button.
     */
    private int countdownSeconds = 60;
    /**
     * A value of 0 hides the matching icon. Both switches stay 0 unless the cached init config
     * sets them.
     */
    private int wechatSwitch = 0;
    private int douyinSwitch = 0;
    private boolean oneLoginEnabled = false;
    /**
     * Keeps startOneLogin from running again on later resumes, for example when the user comes
     * back from the one-tap screen.
     */
    private boolean oneLoginStarted = false;


    @Override
    public void onClick(View v) {
        if (v == otherAccountIcon) {
            switchLoginType(loginTypeAccount);
        } else if (v == otherWechatIcon) {
            switchLoginType(loginTypeWechat);
        } else if (v == otherPhoneIcon) {
            // With one-tap enabled, the phone icon starts the carrier flow instead of the SMS
            // panel. The listener set in startOneLogin handles every result, and each of its
            // fallbacks calls switchLoginType, which shows the dialog again.
            if (oneLoginEnabled) {
                if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                    // The token was already pre-fetched, so it goes straight to the authorization
                    // page. Otherwise the spinner covers the pre-fetch, and onPreGetTokenSuccess
                    // then asks for the token.
                    TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML, false, false);
                } else {
                    LoadingDialogHelper.showLoading(getActivity());
                    TwOneLoginManager.getInstance().getHelper().preGetToken();
                }
                rootLayout.setVisibility(View.INVISIBLE);
                return;
            }
            switchLoginType(loginTypePhone);
        } else if (v == otherDouyinIcon) {
            switchLoginType(loginTypeDouyin);
        } else if (v == sendCodeView) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码");
            } else if (TwConnectSDK.getInstance().isNeedVerification()) {
                new PassportCheckController(getActivity(), new PassportCheckController.VerificationListener() {
                    @Override
                    public void onVerified() {
                        sendVerifyCode();
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).checkPassport();
            } else {
                sendVerifyCode();
            }

        } else if (v == phoneLoginButton) {
            // An unchecked agreement opens the agreement dialog. Agreeing there ticks the box and
            // replays this click, so the login continues without a second tap.
            if (!agreementCheck.isChecked()) {
                showAgreementDialog(phoneLoginButton);
            } else if (TextUtils.isEmpty(phoneEdit.getText().toString()) || TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码和验证码");
            } else {
                ((LoginViewModel) viewModel).verifyPhoneCode(phoneEdit.getText().toString(), verifyCodeEdit.getText().toString(), sessionId);
                LoadingDialogHelper.showLoading(getActivity());
            }

        } else if (v == moreAccountIcon) {
            // The popup exists only after loadAccountList has built it. The 5% x-offset centres
            // it, because showAccountPopup makes it 90% of the input row's width; a 600 px row
            // gives a 30 px offset and a 540 px popup.
            if (accountPopup != null && loginInfoList != null && loginInfoList.size() > 0) {
                accountPopup.showAsDropDown(accountInputLayout, (int) (accountInputLayout.getWidth() * 0.05), 0);
            }
        } else if (v == wechatContentLayout) {
            if (!agreementCheck.isChecked()) {
                showAgreementDialog(wechatContentLayout);
            } else {
                TwConnectSDK.getInstance().getThirdLoginHelper("wechat").login(getActivity());
            }
        } else if (v == forgetPasswordView) {
            if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请先输入账号");
            } else {
                // Looking up the fragment tag first stops a second forget-password dialog from
                // stacking on one that is already visible.
                Fragment fragment = getActivity().getFragmentManager()
                        .findFragmentByTag("XGameForgetPasswordDialog");
                if (fragment != null && fragment.isVisible()) {
                    return;
                }
                ForgetPasswordDialog dialog = ForgetPasswordDialog.newInstance();
                dialog.setAccountName(accountEdit.getText().toString().trim());
                dialog.show(getActivity().getFragmentManager(), "XGameForgetPasswordDialog");
            }
        } else if (v == accountLoginButton) {
            if (!agreementCheck.isChecked()) {
                showAgreementDialog(accountLoginButton);
            } else if (TwConnectSDK.getInstance().isNeedVerification()) {
                new PassportCheckController(getActivity(), new PassportCheckController.VerificationListener() {
                    @Override
                    public void onVerified() {
                        loginByAccount();
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).checkPassport();
            } else {
                loginByAccount();
            }

        } else if (v == agreementLayout) {
            // Toggles the box from anywhere in the row, so the whole agreement area can be tapped.
            agreementCheck.setChecked(!agreementCheck.isChecked());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The one-tap manager is a shared singleton, so its listener is cleared here and stops
        // calling back into this finished dialog. The timer is cancelled so its ticks stop
        // touching the destroyed views.
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the one-tap check only on the first resume. The flag is set afterwards on every
        // path.
        if (!oneLoginStarted) {
            startOneLogin();
        }
        oneLoginStarted = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width comes from the dimension resource "tw_dp_300", looked up by name through
            // TwUtils.addRInfo. The height wraps the content, and touching outside does not close
            // the dialog.
            int width = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_300");
            float dialogWidth = getActivity().getResources().getDimension(width);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView has bound phoneEdit, because the base class calls initView before
        // this point.
        restoreLastAccount();
    }

    private void restoreLastAccount() {
        // Pre-fills the phone field with the stored user value of the last phone login and puts
        // the cursor after it.
        LoginInfo info = ((LoginViewModel) viewModel).getLastPhoneLoginInfo(getActivity());
        phoneEdit.setText(info.getU());
        phoneEdit.setSelection(phoneEdit.getText().length());
    }

    private void loginByAccount() {
        // The spinner shows before the request. Both fields are trimmed, so spaces around the
        // account name or password are never sent.
        LoadingDialogHelper.showLoading(getActivity());
        ((LoginViewModel) viewModel).loginByAccount2(accountEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
    }

    private void sendVerifyCode() {
        // Disabled here so that repeated taps cannot send more requests. onSendCodeFailed turns it
        // back on, and on success the countdown's onFinish does.
        sendCodeView.setClickable(false);
        sendCodeView.setClickable(false);
        ((LoginViewModel) viewModel).requestPhoneCode(phoneEdit.getText().toString());
        LoadingDialogHelper.showLoading(getActivity());
    }

    @Override
    public String getLayoutId() {
        return "layout_dialog_xgame_login";
    }

    /**
     * With one-tap disabled this just opens the phone panel. Otherwise it registers the listener
     * and then starts the flow, so every callback from the pre-fetch or token request reaches this
     * dialog.
     */
    public void startOneLogin() {
        if (oneLoginEnabled) {
            TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new OneLoginListener() {
                @Override
                public void onPreGetTokenFail(int code, String msg) {
                    // Pre-fetch failed, so the spinner shown before preGetToken is closed and the
                    // SMS panel is shown instead.
                    super.onPreGetTokenFail(code, msg);
                    LoadingDialogHelper.hideLoading();
                    switchLoginType(loginTypePhone);
                }

                @Override
                public void onPreGetTokenSuccess(String carrier, boolean isChinaMobile) {
                    super.onPreGetTokenSuccess(carrier, isChinaMobile);
                    LoadingDialogHelper.hideLoading();
                    // Pre-fetch succeeded, so the flow moves straight to the token request without
                    // another tap.
                    TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML, false, false);
                }


                /**
                 * 取号失败时一键登录不可用，切换到短信验证登录
                 * @param code      错误码
                 * @param msg       错误信息
                 */
                @Override
                public void onRequestTokenFail(int code, String msg) {
                    super.onRequestTokenFail(code, msg);
                    ToastUtils.toastShow(getActivity(), msg);
                    switchLoginType(loginTypePhone);
                }


                @Override
                public void onRequestTokenSuccess(String processId, String token, String authCode) {
                    super.onRequestTokenSuccess(processId, token, authCode);
                    // The carrier returned a token, and the server login now runs with the process
                    // id, token and auth code.
                    LoadingDialogHelper.showLoading(getActivity());
                    ((LoginViewModel) viewModel).loginByOnceLogin2(processId, token, authCode);
                }

                @Override
                public void onOperationEvent(int code) {
                    super.onOperationEvent(code);
                    // The EVENT_ constants are inherited from OneLoginListener; each maps to a
                    // login type, and EVENT_ClOSE closes the whole dialog. Any other event code is
                    // ignored.
                    if (code == EVENT_ORDER_PHONE) {
                        switchLoginType(loginTypePhone);
                    } else if (code == EVENT_OTHER_WECHAT) {
                        switchLoginType(loginTypeWechat);
                    } else if (code == EVENT_OTHER_ACCOUNT) {
                        switchLoginType(loginTypeAccount);
                    } else if (code == EVENT_OTHER_DOUYIN) {
                        switchLoginType(loginTypeDouyin);
                    } else if (code == EVENT_ClOSE) {
                        dismiss();
                    }
                }
            });
            if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML, false, false);
            } else {
                LoadingDialogHelper.showLoading(getActivity());
                TwOneLoginManager.getInstance().getHelper().preGetToken();
            }
            rootLayout.setVisibility(View.INVISIBLE);
        } else {
            switchLoginType(loginTypePhone);
        }

    }


    @Override
    public void initView(View v) {
        // Every view is looked up by resource name through TwUtils.addRInfo, so the names must
        // match those in layout_dialog_xgame_login.
        rootLayout = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_root"));
        phoneEdit = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_phone"));
        verifyCodeEdit = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_verify_code"));
        sendCodeView = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_send_code"));
        phoneLoginButton = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_phone_login"));
        phoneInputLayout = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_phone_input"));
        accountInputLayout = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_account_input"));
        accountEdit = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_account"));
        moreAccountIcon = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_more_account"));
        passwordEdit = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_password"));
        forgetPasswordView = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_forget_password"));
        pwdToggleBox = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_cb_pwd_hide_and_show"));
        accountLoginButton = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_account_login"));

        accountContentLayout = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_account"));
        phoneContentLayout = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_phone"));
        wechatContentLayout = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_wechat"));

        otherPhoneIcon = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_phone"));
        otherAccountIcon = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_account"));
        otherWechatIcon = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_wechat"));
        otherDouyinIcon = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_douyin"));

        agreementCheck = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_cb_accept_agreement"));
        agreementLayout = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_accept_agreement"));
        agreementText = v.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getActivity(), agreementText);


        otherAccountIcon.setOnClickListener(this);
        otherWechatIcon.setOnClickListener(this);
        otherPhoneIcon.setOnClickListener(this);
        otherDouyinIcon.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
        moreAccountIcon.setOnClickListener(this);
        wechatContentLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);


        // Checked means the password is shown in plain text. Changing the transformation resets
        // the cursor, so it is moved back to the end.
        pwdToggleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });
        // Ticks once a second for 60 s. The first tick shows "60 s" and drops the counter to 59,
        // and onFinish puts it back to 60 and re-enables the button, ready for the next send.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText(countdownSeconds + " s");
                countdownSeconds--;
            }

            @Override
            public void onFinish() {
                countdownSeconds = 60;
                sendCodeView.setText("获取验证码");
                sendCodeView.setClickable(true);
                sendCodeView.setEnabled(true);
            }
        };
        // The cached init config decides which options appear. Missing or unparsable data leaves
        // both switches at 0 and one-tap disabled.
        String s = (String) SPUtils.get(this.getActivity(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(s)) {
            InitBean initEntry = (InitBean) JsonUtils.fromJson(s, InitBean.class);
            if (initEntry != null && initEntry.getData() != null) {
                wechatSwitch = initEntry.getData().getUiConfig().getSwitchWxLogin();
                douyinSwitch = initEntry.getData().getUiConfig().getSwitchDyLogin();
                // One-tap is enabled only when the config status is 1 and the app's metadata
                // carries a non-empty ELTATOR_ONELOGIN_APPID.
                if (initEntry.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1) {
                    if (TWSDK.getInstance().getMetaData() != null && !TextUtils.isEmpty(TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID"))) {
                        oneLoginEnabled = true;
                    }
                }
            }
        }
        // Hides these icons at once, before the first switchLoginType call.
        if (wechatSwitch == 0) {
            otherWechatIcon.setVisibility(View.GONE);
        }
        if (douyinSwitch == 0) {
            otherDouyinIcon.setVisibility(View.GONE);
        }
        ((LoginViewModel) viewModel).loadKeywords(getActivity());
    }

    private void showAccountPopup() {
        // Sizes are read from accountInputLayout once, when the popup is built: 90% of its width
        // and 2.5 times its height. A 600 × 80 px row gives a 540 × 200 px popup.
        accountPopup = new AccountHistoryPopup(getActivity(),
                loginInfoList,
                new AccountHistoryPopup.AccountActionListener() {
                    @Override
                    public void onAccountRemoved(String accountName) {
                        // Checks the shared loginInfoList after a removal. If it is now empty both
                        // fields are cleared; otherwise the first remaining account fills the
                        // fields and becomes the selected one.
                        if (loginInfoList.size() == 0) {
                            accountPopup.dismiss();
                            accountEdit.getText().clear();
                            passwordEdit.getText().clear();
                        } else {
                            accountPopup.dismiss();
                            LoginInfo item = loginInfoList.get(0);
                            accountEdit.setText(item.getU());
                            accountEdit.setSelection(accountEdit.getText().length());
                            passwordEdit.setText(item.getP());
                            accountPopup.setSelectedAccount(item.getU());
                        }
                    }

                    @Override
                    public void onAccountSwitched(String accountName, String password) {
                        accountPopup.dismiss();
                        accountEdit.setText(accountName);
                        accountEdit.setSelection(accountEdit.getText().length());
                        passwordEdit.setText(password);
                    }
                },
                accountEdit.getText().toString(),
                (int) (accountInputLayout.getWidth() * 0.9),
                (int) (accountInputLayout.getHeight() * 2.5));
    }


    public void onSendCodeFailed(int code, String message) {
        // Closes the spinner from sendVerifyCode and re-enables the send button, so the user can
        // try again at once.
        LoadingDialogHelper.hideLoading();
        ToastUtils.toastShow(getActivity(), "发送验证码失败：[" + code + ":" + message + "]");
        sendCodeView.setClickable(true);
        sendCodeView.setEnabled(true);
    }

    public void switchLoginType(int type) {
        // Also brings the dialog back after the one-tap flow hid it. Any type other than account,
        // phone or wechat, loginTypeDouyin included, changes only this visibility.
        rootLayout.setVisibility(View.VISIBLE);
        switch (type) {
            case loginTypeAccount:
                // The first switch to the account panel fetches the saved accounts. After
                // loadAccountList has filled the list, later switches reuse it.
                if (loginInfoList == null) {
                    uploadLocalAccounts();
                }
                accountContentLayout.setVisibility(View.VISIBLE);
                phoneContentLayout.setVisibility(View.GONE);
                wechatContentLayout.setVisibility(View.GONE);
                // Hides the icon for the current login type and shows the others, while the config
                // switches still control the two third-party icons.
                otherPhoneIcon.setVisibility(View.VISIBLE);
                otherAccountIcon.setVisibility(View.GONE);
                otherWechatIcon.setVisibility(wechatSwitch == 0 ? View.GONE : View.VISIBLE);
                otherDouyinIcon.setVisibility(douyinSwitch == 0 ? View.GONE : View.VISIBLE);

                break;
            case loginTypePhone:
                accountContentLayout.setVisibility(View.GONE);
                phoneContentLayout.setVisibility(View.VISIBLE);
                wechatContentLayout.setVisibility(View.GONE);
                otherPhoneIcon.setVisibility(View.GONE);
                otherAccountIcon.setVisibility(View.VISIBLE);
                otherWechatIcon.setVisibility(wechatSwitch == 0 ? View.GONE : View.VISIBLE);
                otherDouyinIcon.setVisibility(douyinSwitch == 0 ? View.GONE : View.VISIBLE);
                break;
            case loginTypeWechat:
                accountContentLayout.setVisibility(View.GONE);
                phoneContentLayout.setVisibility(View.GONE);
                wechatContentLayout.setVisibility(View.VISIBLE);
                otherPhoneIcon.setVisibility(View.VISIBLE);
                otherAccountIcon.setVisibility(View.VISIBLE);
                otherWechatIcon.setVisibility(View.GONE);
                otherDouyinIcon.setVisibility(douyinSwitch == 0 ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showAgreementDialog(View view) {
        // The prompt asks the user to read and accept the user agreement and privacy policy. The
        // keyword lists from loadKeywords become the links inside it.
        TwVerifyAgreementLoginDialog agreementDialog = new TwVerifyAgreementLoginDialog();
        agreementDialog.setText("为保障您的合法权益，请阅读并同意用户服务协议和隐私政策",
                ((LoginViewModel) viewModel).getKeywordNames(),
                ((LoginViewModel) viewModel).getKeywordUrls());
        agreementDialog.setCancelable(false);
        agreementDialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
            @Override
            public void onAgree() {
                agreementDialog.dismiss();
                agreementCheck.setChecked(true);
                // Replays the original click on the same view, so the action that was blocked by
                // the unchecked box now goes ahead.
                onClick(view);
            }
        });
        agreementDialog.show(getActivity().getFragmentManager(), "TwVerifyAgreementLoginDialog");
    }

    public void onSendCodeSuccess(BaseDataV2 baseData) {
        LoadingDialogHelper.hideLoading();
        // The toast shows the server's message text even on success. The session id is kept for
        // the later verifyPhoneCode call.
        ToastUtils.toastShow(getActivity(), baseData.getErrorMessage());
        sessionId = baseData.getSessionId();
        if (countDownTimer != null) {
            // Shows "60 s" at once, since the first tick would otherwise leave the button text
            // blank for a moment. The button stays disabled until onFinish.
            sendCodeView.setText(countdownSeconds + " s");
            sendCodeView.setClickable(false);
            sendCodeView.setEnabled(false);
            countDownTimer.start();
        }

    }

    public void onLoginSuccess(LoginInfoBean entry, boolean isAutoLogin) {
        LoadingDialogHelper.hideLoading();
        // Sets the "isautologin" flag in shared preferences before anything else. Account data is
        // saved only when the response carries data.
        SPUtils.put(getActivity(), "isautologin", true);
        if (entry.getData() != null) {
            if (isAutoLogin) {
                // Auto-login accounts go through LoginInfoUtils. The other branch writes the name,
                // password and save flag under fixed preference keys.
                LoginInfoUtils.addLoginInfoToSDCard(getActivity(), entry.getData().getUname(), entry.getData().getPwd(), true);
            } else {
                //不自动登录也要保存账号密码本地
                TwUtils.setSharePreferences(getActivity(), "eltator_account", entry.getData().getUname());
                TwUtils.setSharePreferences(getActivity(), "eltator_password", entry.getData().getPwd());
                TwUtils.setSharePreferences(getActivity(), "eltator_issave", true);
            }

            // Stores the login response in the shared session before the controller is notified,
            // so the session already holds this login when the controller runs.
            TwBaseInfo.gSessionObj.setInfoBean(getActivity(), entry);
            LoginController.getInstance().notifyLoginSuccess(getActivity(), entry.getData().getUname(),
                    entry.getData().getPwd(), true, "1", entry.getData().getCancelResetLogin(),
                    entry.getData().getCancelResetMsg(), entry.getData().isFcm());
            // Only a reg value of 1 sends a registration report, with the uid turned into a
            // string.
            if (entry.getData().getReg() == 1) {
                LogReportUtils.getDefault().onRegisterReport(entry.getData().getUname(), "" + entry.getData().getUid());
            }
        }

    }

    public void showLoginError(int code, String message) {

        // INVISIBLE here means the failure came from the one-tap flow. The dialog is shown again
        // on the SMS panel so the user can retry that way.
        if (rootLayout.getVisibility() == View.INVISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
            switchLoginType(loginTypePhone);
        }
        LoadingDialogHelper.hideLoading();
        // The message tells the player that login failed, offers customer service, and shows the
        // error code and the server message.
        String content = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + message;
        try {
            final TwCommomDialog commonDialog = new TwCommomDialog();
            commonDialog.setContent(content).
                    setDiaCancelable(true).setShowOneBtn(true).setLiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        commonDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).show(getActivity().getFragmentManager(), "onAuthResult");
        } catch (Exception e) {
            // If the error dialog cannot be shown, the same text is shown as a toast instead.
            ToastUtils.toastShow(getActivity(), content);
        }
    }

    public void showLoginErrorHandleDialog(LoginInfoBean.Data.Dialog dialog) {
        LoadingDialogHelper.hideLoading();
        // Passes the currently typed, trimmed account and password along with the server's dialog
        // data.
        VerifyErrorDialog verifyErrorDialog = new VerifyErrorDialog();
        verifyErrorDialog.setVerifyInfo(accountEdit.getText().toString().trim(),
                passwordEdit.getText().toString().trim(), dialog);
        verifyErrorDialog.show(getActivity(), "LoginErrorHandleDialog");
    }

    private void uploadLocalAccounts() {
        // Sends only the saved account names, each as {"uname": name, "pwd": ""}, so no password
        // leaves the device. Two saved accounts give a two-object array.
        List<LoginInfo> loginInfoList = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < loginInfoList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("uname", loginInfoList.get(i).getU());
                object.put("pwd", "");
                array.put(object);
            }
            String uploadStr = array.toString();
            // The spinner stays up until something hides it. In this dialog that is
            // loadAccountList, which also builds the account list.
            LoadingDialogHelper.showLoading(getActivity());
            ((LoginViewModel) viewModel).filterAccounts(uploadStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAccountList(List<LoginInfo> accountList) {
        LoadingDialogHelper.hideLoading();
        // Always rebuilds the list from scratch. Inner entries go first, read from the end of the
        // stored list, and any entry already present by LoginInfo.equals is skipped.
        loginInfoList = new ArrayList<>();
        List<LoginInfo> innerLogin = LoginInfoUtils.getInnerLoginInfo(getActivity().getApplication());
        for (int i = innerLogin.size() - 1; i > -1; i--) {
            if (!loginInfoList.contains(innerLogin.get(i))) {
                loginInfoList.add(innerLogin.get(i));
            }
        }

        // Entries from the SD card are added only when the server's accountList contains them and
        // they have a non-empty password; a null accountList leaves only the inner entries. With
        // inner [A, B], the list becomes [B, A]; with SD [C, B], B is skipped as a duplicate and C
        // is added, giving [B, A, C].
        if (accountList != null) {
            List<LoginInfo> localLogin = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
            for (int i = localLogin.size() - 1; i > -1; i--) {
                if (!loginInfoList.contains(localLogin.get(i)) && accountList.contains(localLogin.get(i))
                        && !TextUtils.isEmpty(localLogin.get(i).getP())) {
                    loginInfoList.add(localLogin.get(i));
                }
            }
        }

        // The first entry, which is the newest inner one if there is any, fills both fields. An
        // empty list leaves the fields unchanged.
        if (loginInfoList.size() > 0) {
            accountEdit.setText(loginInfoList.get(0).getU());
            passwordEdit.setText(loginInfoList.get(0).getP());
        }
        showAccountPopup();
    }


    @Override
    public LoginViewModel provide() {
        // Builds the view model with a reference to this dialog.
        return new LoginViewModel(this);
    }
}
