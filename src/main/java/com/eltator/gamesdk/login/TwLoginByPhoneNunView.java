/*
 * Login panel for signing in with a phone number and a texted verification code. Tapping the code
 * button posts the phone number and keeps the returned result. The login request later sends that
 * result's session id back with the typed code, so a code must be requested before logging in.
 * Tapping login first requires the agreement box to be ticked when it is shown, optionally runs a
 * passport check, and on server success hands the returned account to LoginController. Layout
 * controls are looked up by resource name through TwUtils.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.CommentHttpResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.LoginController;
import com.eltator.ui.PassportCheckController;

/**
 * 用户手机号登录view
 */

@Deprecated
public class TwLoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    /**
     * Inflated layout holding every control. The one-argument constructor attaches it to this
     * view.
     */
    private final View rootView;
    /**
     * Set only by the one-argument constructor. It is used for toasts, the loading dialog and the
     * passport check.
     */
    private Activity activity;
    private EditText phoneInput;
    private EditText codeInput;
    private CountDownTimerButton countDownButton;
    private Button loginButton;
    //验证码返回
    private CommentHttpResult commentResult;

    /**
     * Agreement fields are bound only when initViews finds this row and the SDK requires consent.
     * Otherwise they stay null.
     */
    private View agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    @Override
    public void onClick(View p1) {
        if (p1 == countDownButton) {
            LogReportUtils.getDefault().onIntervalReport("80");
            getVerificationCode();
        } else if (p1 == loginButton) {
            // agreementCheckBox is non-null only when initViews bound the agreement row, so the
            // consent check applies only then.
            if (agreementCheckBox != null && !agreementCheckBox.isChecked()) {
                ToastUtils.toastShow(activity, "请先同意用户协议");
                return;
            }
            // When the SDK asks for verification, login waits for the passport check; otherwise it
            // goes straight to the code check.
            if (TwConnectSDK.getInstance().isNeedVerification()) {
                verifyBeforeLogin();
            } else {
                checkPhoneCodeLogin();
            }
        }
    }

    /**
     * The context must be an Activity because it is cast here; any other Context throws
     * ClassCastException.
     */
    public TwLoginByPhoneNunView(Context context) {
        super(context);
        this.activity = (Activity) context;
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum"), this);
        initViews();
    }

    /**
     * Inflates without a parent and does not call initViews, so the layout is not attached and
     * activity and all control fields remain null.
     */
    public TwLoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum"), null);
    }


    /**
     * Login proceeds only from onVerified. Cancelling leaves the panel as it is, so the user can
     * try again.
     */
    private void verifyBeforeLogin()
    {
        new PassportCheckController(activity, new PassportCheckController.VerificationListener() {
            @Override
            public void onVerified()
            {
                checkPhoneCodeLogin();
            }

            @Override
            public void onCancelled()
            {
                // nothing to do
            }
        }).checkPassport();
    }

    /**
     * The phone text is sent as typed with no local checks. On failure, the server's message is
     * shown as a toast.
     */
    private void getVerificationCode() {
        LoadingDialogHelper.show(activity, "验证码发送中", true);
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", phoneInput.getText().toString())
                .build().execute(new CallBackAdapter<CommentHttpResult>(CommentHttpResult.class) {
            @Override
            public void onNext(CommentHttpResult r) {
                // The countdown starts only after the server confirms. Each successful request
                // replaces commentResult, so the newest session id is the one sent at login.
                countDownButton.startCountDown();
                commentResult = r;
                ToastUtils.toastShow(activity, "发送验证码成功");
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.toastShow(activity, msg);
            }
        });
    }

    private void checkPhoneCodeLogin() {
        // Without a stored result from getVerificationCode there is no session id to send, so the
        // user is told to request a code first.
        if (commentResult != null) {
            LogReportUtils.getDefault().onIntervalReport("90");
            LoadingDialogHelper.show(activity, "登录中...", true);
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", commentResult.getSessionid())
                    .addParams("code", codeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        public void onErrorData(int errorLine, String errorMsg, String className, String methodName) {
                            // Keeps the adapter's default handling, then reports the failure as a
                            // login error of type 1 with the location details passed in.
                            super.onErrorData(errorLine, errorMsg, className, methodName);

                            LogReportUtils.getDefault().onLoginErrorReport(1, errorLine, errorMsg, className, methodName);
                        }

                        @Override
                        public void onNext(LoginReturn lr) {
                            // Notifies login success with the returned name and password through
                            // the global TwBaseInfo.gContext cast to Activity, not this panel's
                            // activity.
                            LoginController.getInstance().notifyLoginSuccess((Activity) TwBaseInfo.gContext, lr.getUname(), lr.getPwd(),
                                    true, "1", lr.getCancel_reset_login(), lr.getCancel_reset_msg(), true);

                            // A reg value of 1 additionally triggers a registration report for the
                            // returned name and uid.
                            if (lr.getReg() == 1) {
                                LogReportUtils.getDefault().onRegisterReport(lr.getUname(), lr.getUid());
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.toastShow(activity, msg);
                        }
                    });

        } else {
            ToastUtils.toastShow(activity, "请先获取验证码");
        }
    }

    private void initViews() {

        agreementLayout=rootView.findViewById(TwUtils.addRInfo("id","ilAcceptAgreement"));
        phoneInput = (EditText) rootView.findViewById(TwUtils.addRInfo("id", "eltator_phonenum_input"));
        codeInput = (EditText) rootView.findViewById(TwUtils.addRInfo("id", "eltator_verificationcode_input"));
        countDownButton = (CountDownTimerButton) rootView.findViewById(TwUtils.addRInfo("id", "eltator_btn_getverificationcode"));
        // Both buttons share this view as click listener, and onClick tells them apart by
        // reference.
        countDownButton.setOnClickListener(this);
        loginButton = (Button) rootView.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_phonenum"));
        loginButton.setOnClickListener(this);
        // Agreement controls are bound and the row shown only when the SDK requires consent and
        // the layout has the row. Otherwise the row keeps its layout-defined visibility.
        if (TwConnectSDK.getInstance().isCheck()&&agreementLayout!=null) {
            agreementCheckBox = (CheckBox) rootView.findViewById(TwUtils.addRInfo("id", "eltator_cb_accept_agreement"));
            agreementText = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_accept_agreement"));
            if (agreementText != null) {
                // Underlines the agreement text so it reads as a link. Tapping it opens
                // TwCommonWebActivity with BaseService.XIEYIHTML as the url extra.
                agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                agreementText.getPaint().setAntiAlias(true);
                agreementText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContext().startActivity(new Intent(getContext(), TwCommonWebActivity.class).putExtra("url", BaseService.XIEYIHTML));
                    }
                });
            }
            agreementLayout.setVisibility(VISIBLE);
        }
    }

}
