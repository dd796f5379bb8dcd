/*
 * Shows a dialog after a failed login that lets the user verify by SMS code or by the last six
 * ID-card digits, then retries the login through LoginViewModel2. setVerifyInfo must be called
 * before the view is built, because initView reads dialogInfo to pick which verify buttons to
 * show. A button click swaps the tips panel for the code-entry panel and records verifyType, and
 * completed input sends the matching login request. The view model answers through the public on*
 * callbacks, which hide the loading indicator and either start the resend countdown, finish the
 * login or report the error.
 */
package com.eltator.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landebex.boom.Boom;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CodeEditView;

public class VerifyErrorDialog extends AbsDialogFragmentViewController<LoginViewModel2> implements View.OnClickListener {

    private RelativeLayout tipsLayout;
    private RelativeLayout verifyContentLayout;
    private ImageView closeIcon;
    private TextView contentText;
    private Button phoneVerifyButton;
    private Button idCardVerifyButton;

    private ImageView backIcon;
    private TextView titleText;
    private TextView tipsText;
    private TextView sendCodeText;
    private CodeEditView codeEditView;

    /**
     * Seconds shown on the resend label; decremented by the timer and reset to 60 when the timer
     * finishes or the user goes back.
     */
    private int countdown = 60;
    private CountDownTimer countDownTimer;

    private String userName;
    private String password;
    private LoginInfoBean.Data.Dialog dialogInfo;
    public final String verifyPhoneType = "verify_phone";
    public final String verifyIdCardType = "verify_idcard";
    /**
     * Empty until a verify button is clicked, so code input entered before that matches neither
     * branch in onInputEnd and sends nothing.
     */
    private String verifyType = "";
    /**
     * Filled by onSendCodeSuccess and passed to loginByPhone; it stays empty if no code was sent
     * successfully.
     */
    private String sessionId = "";

    @Override
    public String getLayoutId() {
        return "eltator_dialog_login_error_handle";
    }

    @Override
    public LoginViewModel2 provide() {
        return new LoginViewModel2(this);
    }

    @Override
    public void initView(View view) {
        tipsLayout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_tips"));
        verifyContentLayout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_verify_content"));
        closeIcon = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_close"));
        contentText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_content"));
        phoneVerifyButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_phone_verify"));
        idCardVerifyButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_idcard_verify"));

        backIcon = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_back"));
        titleText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_title_verify"));
        tipsText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_tips"));
        sendCodeText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_send_code"));
        codeEditView = (CodeEditView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_verify_code"));

        closeIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        phoneVerifyButton.setOnClickListener(this);
        idCardVerifyButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);

        if (dialogInfo != null) {
            contentText.setText(dialogInfo.getMessage());
            if (dialogInfo.isBindIdCard()){
                idCardVerifyButton.setVisibility(View.VISIBLE);
            }
            if (dialogInfo.isBindPhone()){
                phoneVerifyButton.setVisibility(View.VISIBLE);
            }
        }

        // The total duration is fixed here from countdown's value when the view is created (60 ×
        // 1000 ms), ticking once per second.
        countDownTimer = new CountDownTimer(countdown * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows the value before it is decremented, so the first tick displays
                // "60s", the next "59s", and so on.
                sendCodeText.setText(countdown + "s");
                countdown--;
            }
            @Override
            public void onFinish() {
                // Restores the counter and re-enables the label as a "resend" action once the wait
                // is over.
                countdown = 60;
                sendCodeText.setClickable(true);
                sendCodeText.setEnabled(true);
                sendCodeText.setText("重发");
            }
        };

        codeEditView.setOnInputEndCallBack(new CodeEditView.OnInputEndCallBack() {
            @Override
            public void onInputEnd(String password) {
                // The callback's argument shadows the password field, so the stored account
                // password is reached through VerifyErrorDialog.this; the entered code is read
                // back from the view.
                if (password.length() >= 6){
                    if (verifyType.equals(verifyPhoneType)) {
                        // Phone login also needs the sessionId returned when the SMS code was
                        // sent.
                        viewModel.loginByPhone(userName, VerifyErrorDialog.this.password, codeEditView.getText(), sessionId);

                        LoadingDialogHelper.showLoading(getActivity());
                    } else if (verifyType.equals(verifyIdCardType)) {
                        viewModel.loginByIdCard(userName, VerifyErrorDialog.this.password, codeEditView.getText());

                        LoadingDialogHelper.showLoading(getActivity());
                    }
                }
            }

            @Override
            public void onInputChange(String password) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            dismiss();
        } else if (v == backIcon) {
            // Going back returns to the tips panel, clears the typed code and stops any running
            // countdown so a later send starts again from 60.
            tipsLayout.setVisibility(View.VISIBLE);
            verifyContentLayout.setVisibility(View.GONE);
            codeEditView.clearInput();
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countdown = 60;
            }
        } else if (v == phoneVerifyButton) {
            tipsLayout.setVisibility(View.GONE);
            verifyContentLayout.setVisibility(View.VISIBLE);
            titleText.setText("请填写手机短信验证码");
            // Dereferences dialogInfo, so setVerifyInfo must have supplied a non-null value; this
            // button is only made visible when dialogInfo reports a bound phone.
            tipsText.setText("号码已发送至" + dialogInfo.getPhone());
            sendCodeText.setVisibility(View.VISIBLE);

            verifyType = verifyPhoneType;
            codeEditView.clearInput();
            codeEditView.setupInput(getActivity(), 2);

            // Opening the phone panel sends a code right away; the label stays disabled until the
            // send succeeds (countdown starts) or fails (re-enabled).
            viewModel.sendLoginVerifyCode(userName);

            sendCodeText.setClickable(false);
            sendCodeText.setEnabled(false);

            LoadingDialogHelper.showLoading(getActivity());

        } else if (v == idCardVerifyButton) {
            tipsLayout.setVisibility(View.GONE);
            verifyContentLayout.setVisibility(View.VISIBLE);
            titleText.setText("实名验证");
            tipsText.setText("请输入身份证后6位进行验证");
            // ID-card verification needs no code from the server, so the resend label is hidden
            // and no request is made until input ends.
            sendCodeText.setVisibility(View.GONE);

            verifyType = verifyIdCardType;
            codeEditView.clearInput();
            codeEditView.setupInput(getActivity(), 1);

        } else if (v == sendCodeText) {

            // Manual resend uses the same request and disabling as the initial send; the result
            // arrives in onSendCodeSuccess or onSendCodeError.
            viewModel.sendLoginVerifyCode(userName);
            sendCodeText.setClickable(false);
            sendCodeText.setEnabled(false);

            LoadingDialogHelper.showLoading(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the label after the dialog is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Fixes the dialog width from the tw_dp_330 dimension resource, lets height follow
        // content, and stops an outside tap from closing it.
        if (getDialog() != null && getDialog().getWindow() != null) {
            int dimen = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int width = (int) getActivity().getResources().getDimension(dimen);
            getDialog().setCanceledOnTouchOutside(false);

            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Re-enables the label immediately so the user can retry, and shows the error code and detail
     * in a toast.
     */
    public void onSendCodeError(int errorCode, String errorDetail) {
        LoadingDialogHelper.hideLoading();

        sendCodeText.setClickable(true);
        sendCodeText.setEnabled(true);
        sendCodeText.setText("重发");

        ToastUtils.toastShow(getActivity(), "错误码：[" + errorCode + ", " + errorDetail + "]");
    }

    /**
     * Stores the credentials and server dialog data used by initView and by both login requests;
     * call it before the dialog's view is created.
     */
    public void setVerifyInfo(String userName, String password, LoginInfoBean.Data.Dialog dialogInfo) {
        this.userName = userName;
        this.password = password;
        this.dialogInfo = dialogInfo;
    }

    public void onSendCodeSuccess(BaseDataV2 baseDataV2) {

        LoadingDialogHelper.hideLoading();
        ToastUtils.toastShow(getActivity(), baseDataV2.getErrorMessage());

        // The countdown starts only after the server confirms the send, and the toast shows
        // whatever message the response carries.
        sessionId = baseDataV2.getSessionId();
        if (countDownTimer != null) {
            countDownTimer.start();
            sendCodeText.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        LoadingDialogHelper.hideLoading();

        // Saves the returned credentials, sets the session info, logs a "login" event and turns on
        // auto-login and password saving before notifying LoginController, then closes the dialog.
        LoginInfoUtils.addLoginInfoToSDCard(getActivity(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true);
        TwBaseInfo.gSessionObj.setInfoBean(getActivity(), loginInfoBean);
        Boom.create("login").message(loginInfoBean.getData().getUname()).endEvent();
        SPUtils.put(getActivity(), "isautologin", Boolean.TRUE);
        SPUtils.put(getActivity(), "savepsd", Boolean.TRUE);
        LoginController.getInstance().notifyLoginSuccess(getActivity(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true, "1", loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());

        dismiss();
    }

    public void onVerifyError(int errorCode, String errorDetail) {

        LoadingDialogHelper.hideLoading();
        ToastUtils.toastShow(getActivity(), "错误码：[" + errorCode + ", " + errorDetail + "]");
        // Any error code other than 30060034 closes the dialog; with that code the dialog stays
        // open so the user can enter input again.
        if (errorCode != 30060034){
            dismiss();
        }

    }
}
