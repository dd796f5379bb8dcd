/*
 * Runs a phone-number login panel inside a login dialog. The user first requests a verification
 * code for the typed phone number. The server's reply, which carries a session id, is kept in
 * mResult. The login button then sends that session id together with the typed code. On success
 * the returned session is stored globally, the floating-ball service is started, and the dialog is
 * dismissed. The code must be requested before logging in, since login does nothing but show a
 * toast while mResult is null. The back text and icon close the dialog and reopen the login-type
 * chooser.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.dialog.TwLoginMobileBaseDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.CommenHttpResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

public class TwLoginByPhoneNunView_tencent extends FrameLayout implements View.OnClickListener {
    private View mView;
    private TwLoginMobileBaseDialog mLoginDialog;

    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;
    private Activity mActivity;
    /**
     * Stays null until a code request succeeds, and each later successful request replaces it. Its
     * session id is what ties the login call to the code that was sent.
     */
    private CommenHttpResult mResult;

    private TextView eltator_tv_backtologintype;
    private ImageView eltator_img_backtologintype;
    private TextView eltator_tv_sdkversion;

    public TwLoginByPhoneNunView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum_tencent"), null);
    }

    /**
     * Used when the panel is built inside the dialog. The context must be an Activity because it
     * is cast to one, and the layout is inflated into this view before initView looks up and wires
     * the controls.
     */
    public TwLoginByPhoneNunView_tencent(Context context, TwLoginMobileBaseDialog dialog) {
        super(context);
        mLoginDialog = dialog;
        mActivity = (Activity) context;
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum_tencent"), this);
        initView();
    }

    private void doPhoneLogin() {
        // The guard is on the stored code-request result, not on the text fields, so an empty code
        // field still reaches the server once a code has been requested.
        if (mResult != null) {
            TwLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);

            // Only the session id from the code request and the code text as typed are sent. The
            // code is not trimmed or length-checked here.
            TwHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code").
                    addParams("phpsessid", mResult.getSessionid()).
                    addParams("code", mET_VerificationCodeInput.getText().toString()).build().
                    execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int code, String message) {
                            ToastUtils.toastShow(mActivity, message);
                        }

                        @Override
                        public void onErrorData(int code, String method, String msg, String extra) {
                            super.onErrorData(code, method, msg, extra);
                            // Besides the base handling, each error with data is forwarded to the
                            // login error report with type 1.
                            LogReportUtils.getDefault().onLoginErrorReport(1, code, method, msg, extra);
                        }

                        @Override
                        protected void onNext(LoginReturn result) {
                            // The session is stored globally first, then the float service is
                            // started on TwBaseInfo.gContext cast to an Activity. Account name,
                            // password and cancel-reset fields come from the same result.
                            TwBaseInfo.gSessionObj = result;
                            //用户登录才调用接口拉起悬浮球
                            TwLoginControl.getInstance().startFloatViewService((Activity) TwBaseInfo.gContext, result.getUname(), result.getPwd(), true, "1", result.getCancel_reset_login(), result.getCancel_reset_msg());
                            //手机一键登录注册上报
                            if (result.getReg() == 1) {
                                LogReportUtils.getDefault().onRegisterReport(result.getUname(), result.getUid());
                            }
                            // This allows state loss because the network callback can arrive after
                            // the activity has saved its state, when a plain dismiss of a dialog
                            // fragment would throw.
                            mLoginDialog.dismissAllowingStateLoss();
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }

    }

    private void getVerificationCode() {
        TwLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // The phone number is sent exactly as typed, with no format check on the client.
        TwHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

            @Override
            protected void onError(int code, String message) {
                ToastUtils.toastShow(mActivity, message);
            }

            @Override
            protected void onNext(CommenHttpResult result) {
                // The countdown starts only after a successful send, so a failed request leaves
                // the button ready to press again.
                mBtn_GetVerificationCode.startTimer();
                mResult = result;
                ToastUtils.toastShow(mActivity, "发送验证码成功");
            }
        });
    }

    private void initView() {
        eltator_img_backtologintype = (ImageView) findViewById(TwUtils.addRInfo("id", "eltator_img_backtologintype"));
        eltator_tv_backtologintype = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_backtologintype"));
        eltator_tv_sdkversion = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_sdkversion"));
        eltator_tv_sdkversion.setText("v4.7.9");
        mET_PhoneNumInput = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_phonenum"));

        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        eltator_tv_backtologintype.setOnClickListener(this);
        eltator_img_backtologintype.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view identity, because one listener serves all four controls.
        if (v == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {

            doPhoneLogin();

        } else if (v == eltator_tv_backtologintype || v == eltator_img_backtologintype) {
            mLoginDialog.dismissAllowingStateLoss();
            // The auto-login preference is set to false before twTencentLogin is called with "1",
            // so the chooser reopens with that flag cleared.
            SPUtils.put(mActivity, "isautologin", false);
            TwLoginControl.getInstance().twTencentLogin(mActivity, "1");
        }
    }
}
