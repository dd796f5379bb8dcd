/*
 * Builds the account registration screen by inflating its layout into this frame and wiring the
 * register button, refresh button and agreement row to onClick. It creates a RegisterPresenter and
 * at once asks it for a random account, which fillFromFastRegister can later copy into the two
 * fields. Pressing register needs both fields non-empty and the agreement ticked, either already
 * or through a dialog, before doRegister optionally runs a passport check, shows a loading dialog
 * and calls register2. The success, fail and error methods each dismiss that loading dialog first;
 * success also stores login flags and the session id, then starts a login with the new
 * credentials.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.RegisterBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.PassportCheckController;
import com.eltator.ui.TwControlCenter;

public class RegisterView extends com.eltator.gamesdk.internal.user.view.login.LoginFrameLayout implements View.OnClickListener {

    private EditText accountEdit;//账号
    private CustomEditText passwordEdit;//密码

    private Button registerButton;//注册按钮

    private ImageView refreshButton;

    public com.eltator.ui.RegisterPresenter registerPresenter;
    private RelativeLayout agreementLayout;

    private CheckBox agreementCheck;

    private TextView agreementText;

    private CheckBox pwdHideCheck;
    private View rootView;

    public RegisterView(@NonNull Activity context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {

        // Passing this as the root attaches the inflated layout to this view, and every
        // findViewById below searches that root, so this line must run first.
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo(context.getApplicationContext(), "layout", "eltator_view_register"), this);
        pwdHideCheck = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_cb_pwd_hide_show"));
        passwordEdit = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_password"));

        accountEdit = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_ev"));

        registerButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_btn"));
        registerButton.setOnClickListener(this);

        refreshButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_refresh"));
        refreshButton.setOnClickListener(this);
        // The presenter is handed this view, and the random-account request starts during
        // construction, before the agreement views below are looked up.
        registerPresenter = new com.eltator.ui.RegisterPresenter(this);
        registerPresenter.requestRandomAccount();


        agreementLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_rl_accept_agreement"));
        agreementLayout.setOnClickListener(this);
        agreementCheck = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_cb_accept_agreement"));
        agreementText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementText);

        // Needs pwdHideCheck and passwordEdit, so it runs only after both have been found.
        setupPasswordToggle();
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by comparing the clicked view with the stored fields; any other view
        // is ignored.
        if (view == registerButton) {
            // TextUtils.isEmpty is true for null or zero length, so a value of only spaces passes
            // this check.
            if (TextUtils.isEmpty(accountEdit.getText()) || TextUtils.isEmpty(passwordEdit.getText())) {
                ToastUtils.toastShow(getContext(), "账号或密码为空");
                return;
            }

            // If the box is unticked, the dialog cannot be dismissed by cancelling, and onAgree
            // both ticks the box and continues into doRegister, so the user does not have to press
            // register again.
            if (!agreementCheck.isChecked()) {
                TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
                dialog.setText("为保障您的合法权益，请阅读并同意用户服务协议和隐私政策", names, urls);
                dialog.setCancelable(false);
                dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
                    @Override
                    public void onAgree() {
                        dialog.dismiss();
                        agreementCheck.setChecked(true);
                        doRegister();
                    }
                });
                dialog.show(getActivityReference().getFragmentManager(), "TwVerifyAgreementLoginDialog");
                return;
            }

            doRegister();


        } else if (refreshButton == view) {
            registerPresenter.requestRandomAccount();
        } else if (view == agreementLayout) {
            // Tapping anywhere in the agreement row flips the checkbox, for example unticked
            // becomes ticked.
            agreementCheck.setChecked(!agreementCheck.isChecked());
        }
    }

    private void doRegister() {
        // When verification is required, register2 runs only from onVerified. onCancelled is
        // empty, so cancelling shows no loading dialog and sends no request.
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            new PassportCheckController((Activity) getContext(), new PassportCheckController.VerificationListener() {
                @Override
                public void onVerified() {
                    LoadingDialogHelper.showLoading((Activity) getContext(), "请求中...", false);

                    registerPresenter.register2(accountEdit.getText().toString(), passwordEdit.getText().toString());
                }

                @Override
                public void onCancelled() {

                }
            }).checkPassport();
        } else {
            LoadingDialogHelper.showLoading((Activity) getContext(), "请求中...", false);

            registerPresenter.register2(accountEdit.getText().toString(), passwordEdit.getText().toString());
        }
    }

    /*
  用户信息 * */
    public void fillFromFastRegister(FastRegisterBean bean) {

        // A response with null data leaves both fields as they are. Otherwise both are
        // overwritten, replacing anything the user typed.
        if (bean.getData() != null) {
            accountEdit.setText(bean.getData().getUname());
            passwordEdit.setText(bean.getData().getPwd());
        }

    }

    //注册成功.
    public void onRegisterSuccess(RegisterBean registerBean) {
        LoadingDialogHelper.dismissLoading();

        // These preferences and the session id are written before doLogin below is called.
        SPUtils.put(getContext(), "isautologin", true);
        SPUtils.put(getContext(), "savepsd", true);

        SPUtils.put(getContext(), "sessionid", registerBean.getSessionId());

        // The username comes from the server response rather than accountEdit, while the password
        // is read from the field when this runs.
        LogReportUtils.getDefault().onRegisterReport(registerBean.getData().getUname(),
                passwordEdit.getText().toString()
        );
        EventBus.getDefault().post(new LoginEvent("", 1));
        // Logs in with the returned username and the current password field. The LoginEvent above
        // is posted before this call.
        TwControlCenter.getInstance().doLogin(getContext(), registerBean.getData().getUname(), passwordEdit.getText().toString(), true, "1");

    }

    /*失败逻辑 */
    public void onFail(int code, String msg) {

        LoadingDialogHelper.dismissLoading();

        // Only the message is shown; the code does not change what the toast says.
        ToastUtils.toastShow(getContext(), msg);

    }

    public void onError(int code, String msg) {
        LoadingDialogHelper.dismissLoading();
        // The loading dialog is still dismissed, but no error dialog is shown once the activity is
        // gone or finishing.
        if (getActivityReference() == null || getActivityReference().isFinishing())
            return;

        final TwCommomDialog dialog = new TwCommomDialog();
        // For example, code 500 and msg "timeout" give three lines: the greeting, "错误码：500" and
        // "timeout".
        final String content = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + code + "\n" + msg;

        dialog.setContent(content)
                .setDiaCancelable(true)
                .setShowOneBtn(true).setLiftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Any exception from dismissing is caught and printed, so the click handler
                    // never throws.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show(getActivityReference().getFragmentManager(), "onAuthResult");
    }


    // 密码明文/密文切换
    private void setupPasswordToggle() {
        pwdHideCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticked shows the password as plain text, and unticked masks it again.
                if (isChecked) {
                    passwordEdit.setTransformationMethod(android.text.method.HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(android.text.method.PasswordTransformationMethod.getInstance());
                }
                // 切换后光标移动到最后
                passwordEdit.setSelection(passwordEdit.length());
            }
        });
    }
}
