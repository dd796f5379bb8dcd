/*
 * Shows a one-tap login screen for a saved account, using a layout and views looked up by resource
 * name. Every constructor calls initViews, which wires the click handlers and creates the
 * presenter. When a history list was passed in, initViews also preselects the last-logged-in
 * account through fillAccount, which keeps the chosen credentials in the shared access field. A
 * tap on the login button needs the agreement box ticked and may first run a passport check. It
 * then shows a loading dialog and hands access to the presenter, and onLoginSuccess saves
 * auto-login flags and notifies LoginController. The account popup switches or removes accounts by
 * refilling access.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.gamesdk.widget.percent.PercentRelativeLayout;
import de.greenrobot.event.EventBus;
import com.eltator.ui.AccountHistoryPopup;
import com.eltator.ui.FastLoginPresenter;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.LoginController;
import com.eltator.ui.PassportCheckController;
import com.eltator.ui.VerifyErrorDialog;

import java.util.List;

/**
 * 快速登录
 */
public class FastLoginView extends LoginFrameLayout implements View.OnClickListener {

    private View rootView;
    private Button fastLoginButton;
    private TextView moreChooseTextView, selectedTextView, lastLoginTipTextView;
    private PercentRelativeLayout accountLayout;
    private RelativeLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementTextView;
    private ImageView moreImageView;
    public AccountHistoryPopup accountPopup;
    private Access access;
    private Activity activity;

    private FastLoginPresenter presenter;

    private String lastUserName;
    private List<LoginInfo> loginInfos;

    /**
     * Assigns loginInfos before initViews so the preselection step there can see it; the other
     * constructors leave it null, so no account is preselected and access stays null.
     */
    public FastLoginView(Activity activity, List<LoginInfo> loginInfos) {
        super(activity);
        this.loginInfos = loginInfos;
        initViews(activity);
    }


    public FastLoginView(@NonNull Activity context) {
        super(context);
        initViews(context);
    }

    public FastLoginView(@NonNull Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FastLoginView(@NonNull Activity context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public FastLoginView(@NonNull Activity context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Casts the context to Activity, so callers must pass an Activity; each view id is resolved by
     * name through TwUtils.addRInfo rather than a generated R constant.
     */
    public void initViews(Context context) {
        this.activity = (Activity) context;
        // Inflating with this view as the parent attaches the layout to it, so rootView is this
        // view itself.
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo(context.getApplicationContext(), "layout", "eltator_view_account_fast_login"), this);

        moreImageView = (ImageView) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_fast_login_more"));
        fastLoginButton = (Button) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_fast_login_btn"));
        moreChooseTextView = (TextView) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_fast_login_tv_more_choose"));
        accountLayout = (PercentRelativeLayout) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_fast_login_ll_v1"));
        selectedTextView = (TextView) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_fast_login_tv_selected"));
        lastLoginTipTextView = (TextView) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_tv_last_login_tip"));

        agreementLayout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_rl_accept_agreement"));

        fastLoginButton.setOnClickListener(this);
        moreChooseTextView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        agreementCheckBox = (CheckBox) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_cb_accept_agreement"));
        agreementTextView = (TextView) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementTextView);
        presenter = new FastLoginPresenter(this);

        // lastUserName is set before fillAccount runs, so the preselected account is the one that
        // shows the last-login tip.
        if (loginInfos != null) {
            LoginInfo info = LoginInfoUtils.getLastLoginInfo(context, loginInfos);
            lastUserName = info.getU();
            fillAccount(info.getU(),info.getP());
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view's identity against the stored views.
        if (v == accountLayout || v == moreImageView) {
            showAccountPopup();
        } else if (v == fastLoginButton) {
            attemptLogin();
        } else if (v == moreChooseTextView) {
            // Posts a LoginEvent with code 11 on the default EventBus; the screen change is left
            // to whichever subscriber handles that code.
            LoginEvent event = new LoginEvent("phone login", 11);
            EventBus.getDefault().post(event);
        } else if (v == agreementLayout) {
            // A tap anywhere in the agreement row flips the checkbox, not just a tap on the box.
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }
    }

    /**
     * Builds a fresh Access on every call, replacing the previous selection. With lastUserName
     * "a", switching to "b" hides the tip and switching back to "a" shows it again.
     */
    private void fillAccount(String username, String password) {
        selectedTextView.setText(username);
        access = new Access();
        access.setUserName(username);
        access.setPassword(password);
        if (username.equals(lastUserName)) {
            lastLoginTipTextView.setVisibility(VISIBLE);
        }else {
            lastLoginTipTextView.setVisibility(GONE);
        }
    }

    /**
     * The order of checks matters: the agreement check comes first, so an unticked box shows a
     * toast even when no account is selected.
     */
    private void attemptLogin() {
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.toastShow(getContext(), "请先阅读并同意服务协议和隐私政策");
            return;
        }
        if (access != null) {
            if (isPassportCheckEnabled(getContext())) {
                // If the passport check is cancelled nothing happens, so no loading dialog is left
                // showing.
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
        } else {
            // With no account selected the tap only writes a warning to the log.
            TwLogUtils.w("account info is null");;
        }
    }

    /**
     * The loading dialog is shown before the request starts; showErrorDialog is one place that
     * dismisses it.
     */
    private void login() {
        LoadingDialogHelper.showLoading(getActivityReference(), "登录中...", false);
        //将数据传到后台
        presenter.loginByAccess(access);
    }

    /**
     * Calls the superclass handler first. Persisting the flags and notifying LoginController are
     * skipped when no activity reference is available. The user name and password reported are the
     * ones from the server response, not from access.
     */
    @Override
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        super.onLoginSuccess(loginInfoBean);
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
        // Dismisses the loading dialog, then gives the currently selected credentials and the
        // server-supplied dialog data to VerifyErrorDialog. access is set here because login only
        // runs when access is non-null.
        LoadingDialogHelper.dismissLoading();
        VerifyErrorDialog dialog = new VerifyErrorDialog();
        dialog.setVerifyInfo(access.getUserName(), access.getPassword(), data);
        dialog.show(getActivityReference(), "LoginErrorHandleDialog");
    }

    /**
     * 显示账号选择弹窗
     */
    public void showAccountPopup() {
        TwLogUtils.i(accountLayout.getWidth() + "," + (int) (accountLayout.getHeight() * 3.5));
        // Passes the current history list, the shown name and the account row's width. The popup
        // height is 2.5 times the row height, so a 40 px row gives a 100 px popup.
        accountPopup = new AccountHistoryPopup(getContext(), loginInfos, new AccountHistoryPopup.AccountActionListener() {

            @Override
            public void onAccountRemoved(String username) {
                // Once the list is empty, this closes the popup and posts event code 21 instead of
                // refilling an account.
                if(loginInfos.size() == 0) {
                    accountPopup.dismiss();
                    LoginEvent event = new LoginEvent("clear stack to reopen", 21);
                    EventBus.getDefault().post(event);
                    return;
                }
                // Compares against the trimmed text on screen, so removing the account currently
                // shown falls back to the first remaining entry; removing any other account leaves
                // the selection as it is.
                if (username.equals(selectedTextView.getText().toString().trim())) {
                    LoginInfo info = loginInfos.get(0);
                    fillAccount(info.getU(), info.getP());
                }
            }

            @Override
            public void onAccountSwitched(String username, String password) {
                TwLogUtils.i(username);
                // Closes the popup before refilling, so the new name and the tip update on the
                // main screen.
                accountPopup.dismiss();
                fillAccount(username, password);
            }
        }, selectedTextView.getText().toString(), accountLayout.getWidth(), (int) (accountLayout.getHeight() * 2.5));
        // Anchors the popup directly below the account row.
        accountPopup.showAsDropDown(accountLayout);
    }
}
