/*
 * Account-and-password login screen: it pre-fills the most recent saved account, lets the user
 * pick or remove saved accounts from a drop-down, toggles password visibility and starts login. A
 * login tap runs through the checks in onClick, the agreement dialog when the box is unchecked, an
 * optional passport check in attemptLogin, then login, which hands the trimmed credentials to
 * AccountLoginPresenter. Results come back through onLoginSuccess or showErrorDialog. The
 * loginInfos list is also passed to the history popup, and its removal callback reads the list
 * afterwards.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import de.greenrobot.event.EventBus;
import com.eltator.ui.AccountHistoryPopup;
import com.eltator.ui.AccountLoginPresenter;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.LoginController;
import com.eltator.ui.PassportCheckController;
import com.eltator.ui.VerifyErrorDialog;

import java.util.List;

/**
 * 账号登录
 */
public class AccountLoginView extends LoginFrameLayout implements View.OnClickListener {

    private View rootView;
    private EditText accountEditText;
    private CustomEditText pwdEditText;
    private CheckBox pwdHideShowCheckBox;
    private Button phoneLoginButton;

    private RelativeLayout accountLayout;
    private ImageView moreImageView;
    /**
     * Rebuilt on each showAccountPopup call; the listener callbacks dismiss the current instance.
     */
    public AccountHistoryPopup accountPopup;
    /**
     * Credentials of the account last pre-filled or chosen from the popup; replaced with a new
     * object on each switch.
     */
    private Access access;
    private List<LoginInfo> loginInfos;

    private TextView resetPwdTextView;

    private RelativeLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementTextView;

    private AccountLoginPresenter presenter;

    /**
     * loginInfos may be null or empty, in which case nothing is pre-filled and the history
     * drop-down does not open.
     */
    public AccountLoginView(Activity context, List<LoginInfo> loginInfos) {
        super(context);
        this.loginInfos = loginInfos;
        initViews(context);
    }

    @Override
    public void onClick(View v) {
        if (phoneLoginButton == v) {
            // An empty account or password stops here with a toast, before any agreement or
            // network step.
            if (TextUtils.isEmpty(pwdEditText.getText()) || TextUtils.isEmpty(accountEditText.getText())) {
                ToastUtils.toastShow(getContext(), "请确认账号或密码不为空~");
                return;
            }
            // With the agreement unchecked, login waits for the dialog: agreeing dismisses it,
            // ticks the box and continues just as a tap with the box already ticked would.
            if (!agreementCheckBox.isChecked()) {
                TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
                // The keyword and URL lists pair by position, so link i opens URL i.
                dialog.setText("为保障您的合法权益，请阅读并同意用户服务协议和隐私政策", names, urls);
                // Back-press cannot close it, so it closes only through its disagree label or the
                // agree callback.
                dialog.setCancelable(false);
                dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
                    @Override
                    public void onAgree() {
                        dialog.dismiss();
                        agreementCheckBox.setChecked(true);
                        attemptLogin();
                    }
                });
                dialog.show(getActivityReference().getFragmentManager(), "TwVerifyAgreementLoginDialog");
                return;
            }
            attemptLogin();
        } else if (moreImageView == v) {
            showAccountPopup();
        } else if (v == resetPwdTextView) {
            if (TextUtils.isEmpty(accountEditText.getText())) {
                ToastUtils.toastShow(getContext(), "账号为空~");
                return;
            }
            // Posts the account name with event code 16 on the default EventBus; nothing further
            // happens in this view.
            LoginEvent event = new LoginEvent(accountEditText.getText().toString(), 16);
            EventBus.getDefault().post(event);
        }else if (v == agreementLayout) {
            // The whole agreement row acts as a toggle for its check box.
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        TwLogUtils.i("onVisibilityAggregated:" + isVisible);
    }

    private void initViews(Context context) {
        // Inflates into this view itself; every widget is then found by resource name through
        // TwUtils.addRInfo.
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo(context.getApplicationContext(), "layout", "eltator_view_login_account"), this);
        pwdHideShowCheckBox = (CheckBox) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_login_cb_pwd_hide_show"));
        pwdEditText = (CustomEditText) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_login_ev_pwd"));
        accountEditText = (EditText) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_login_ev"));
        phoneLoginButton = (Button) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_phone_login_btn"));
        phoneLoginButton.setOnClickListener(this);
        accountLayout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_login_ll_v1"));
        moreImageView = (ImageView) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_login_more"));
        moreImageView.setOnClickListener(this);
        resetPwdTextView = (TextView) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_login_tv_reset_pwd"));
        resetPwdTextView.setOnClickListener(this);

        presenter = new AccountLoginPresenter(this);

        agreementLayout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_rl_accept_agreement"));
        agreementLayout.setOnClickListener(this);
        agreementCheckBox = (CheckBox) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_cb_accept_agreement"));
        agreementTextView = (TextView) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementTextView);

        // Pre-fills the account LoginInfoUtils picks from the saved list and records it in access.
        if (loginInfos != null && loginInfos.size() > 0) {
            LoginInfo info = LoginInfoUtils.getLastLoginInfo(TWSDK.getInstance().getApplication(), loginInfos);
            fillCredentials(info.getU(), info.getP());
            access = new Access();
            access.setPassword(info.getP());
            access.setUserName(info.getU());
        }
        setupPwdToggle();
    }

    private void attemptLogin() {
        // When the SDK requires verification, login runs only after the passport check succeeds;
        // cancelling drops the attempt with no message.
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            new PassportCheckController(getActivityReference(), new PassportCheckController.VerificationListener() {
                @Override
                public void onVerified() {
                    login();
                }

                @Override
                public void onCancelled() {
                }
            }).checkPassport();
        } else {
            login();
        }
    }

    /**
     * 账号登录
     */
    private void login() {
        // The loading dialog opened here is closed by showErrorDialog on failure.
        LoadingDialogHelper.showLoading(getActivityReference(), "登录中...", false);
        //将数据传到后台
        presenter.loginByAccount5(accountEditText.getText().toString().trim(), pwdEditText.getText().toString().trim());
    }

    @Override
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        super.onLoginSuccess(loginInfoBean);
        // The activity may be gone when the result arrives; then nothing is saved or reported.
        // Otherwise both preference flags are set to true before LoginController gets the name and
        // password returned by the server.
        if (getActivityReference() != null) {
            SPUtils.put(getActivityReference(), "isautologin", true);//判断是否自动登录的
            SPUtils.put(getActivityReference(), "savepsd", true);
            LoginController.getInstance().notifyLoginSuccess(
                    getActivityReference(),
                    loginInfoBean.getData().getUname(),
                    loginInfoBean.getData().getPwd(),
                    true,
                    "1",
                    loginInfoBean.getData().getCancelResetLogin(),
                    loginInfoBean.getData().getCancelResetMsg(),
                    loginInfoBean.getData().isFcm());
        }
    }


    /**
     * 显示错误弹窗
     */
    public void showErrorDialog(LoginInfoBean.Data.Dialog data) {
        // Closes the loading dialog first, then passes the trimmed field values, not the access
        // values, to the error dialog.
        LoadingDialogHelper.dismissLoading();
        VerifyErrorDialog dialog = new VerifyErrorDialog();
        dialog.setVerifyInfo(accountEditText.getText().toString().trim(), pwdEditText.getText().toString().trim(), data);
        dialog.show(getActivityReference(), "LoginErrorHandleDialog");
    }

    /**
     * 显示账号名称弹窗
     */
    public void showAccountPopup() {
        if (loginInfos == null || loginInfos.size() <= 0) return;
        // Width matches the account row and height is 2.5 rows, truncated: a 40px row gives a
        // 100px popup.
        accountPopup = new AccountHistoryPopup(getContext(), loginInfos, new AccountHistoryPopup.AccountActionListener() {

            @Override
            public void onAccountRemoved(String username) {
                // If the list is empty when this fires, the popup closes and both fields are
                // cleared.
                if(loginInfos.size() == 0) {
                    accountPopup.dismiss();
                    fillCredentials("", "");
                    return;
                }
                // Only when the removed name is the one in the field does the form switch to the
                // first remaining entry; otherwise the fields stay as they are.
                if (username.equals(accountEditText.getText().toString().trim())) {
                    LoginInfo info = loginInfos.get(0);
                    fillCredentials(info.getU(), info.getP());
                }
            }

            @Override
            public void onAccountSwitched(String username, String password) {
                TwLogUtils.i(username);
                // Choosing an account closes the popup, fills both fields and replaces access with
                // the chosen pair.
                accountPopup.dismiss();
                fillCredentials(username, password);
                access = new Access(username, password);
            }
        }, accountEditText.getText().toString(), accountLayout.getWidth(), (int) (accountLayout.getHeight() * 2.5));
        accountPopup.showAsDropDown(accountLayout);
    }

    private void setupPwdToggle() {
        pwdHideShowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the transformation changes.
                pwdEditText.setSelection(pwdEditText.length());
            }
        });
    }

    /**
     * Fills both fields and places each cursor after its text; empty strings clear the form.
     */
    private synchronized void fillCredentials(String username, String password) {
        accountEditText.setText(username);
        pwdEditText.setText(password);
        accountEditText.setSelection(accountEditText.getText().length());
        pwdEditText.setSelection(pwdEditText.getText().length());
    }
}
