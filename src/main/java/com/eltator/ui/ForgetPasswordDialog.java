/*
 * Runs a password-reset dialog through four panels: checking the account, verifying an SMS code
 * sent to the phone bound to that account, entering a new password, and a notice shown when the
 * account has no phone. onClick checks the input, shows a loading indicator and starts a request
 * on the view model. The public callbacks hide that indicator and move between panels through
 * showStep. Two session ids chain the steps: the id from sending a code goes out with the typed
 * code, and the id from verifying the code goes out with the new password. accountName must be set
 * before the view is built, because initView copies it into the account field.
 */
package com.eltator.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
  *@function 忘记密码对话框：账号验证、手机验证、重置密码
  */
 public class ForgetPasswordDialog extends AbsDialogFragmentViewController<PasswordResetViewModel> implements View.OnClickListener {

     private ImageView ivBack;
     private ImageView ivClose;
     private LinearLayout llAccountVerify;
     private LinearLayout llPhoneVerify;
     private LinearLayout llResetPassword;
     private LinearLayout llTips;
     private EditText etAccount;
     private Button btnVerifyAccount;
     private EditText etPhone;
     private EditText etVerifyCode;
     private TextView tvSendCode;
     private Button btnPhoneVerify;
     private EditText etPassword1;
     private EditText etPassword2;
     private CheckBox cbPwdToggle1;
     private CheckBox cbPwdToggle2;
     private Button btnResetPassword;
     private Button btnCallServer;
     /**
      * Id returned when a code is sent and submitted together with the typed code; emptied every
      * time the phone panel is entered.
      */
     private String smsSessionId;
     /**
      * Id returned by code verification and required by the final reset call; emptied on entering
      * the phone panel, like smsSessionId.
      */
     private String resetSessionId;
     private CountDownTimer countdownTimer;
     /**
      * Seconds left before another code can be requested, decremented by onTick on its own rather
      * than derived from the timer's milliseconds; set back to 60 when the timer finishes or the
      * phone panel is entered.
      */
     private int countdownSeconds = 60;

     /**
      * Customer-service page URL from the cached init data; stays null when no cache was found.
      */
     private String serviceUrl;
     /**
      * When non-empty, the service button opens the in-app service dialog instead of the web page.
      */
     private String wechatGzhUrl;

     /**
      * Copied into the account field by initView, and overwritten with the trimmed account once
      * the check finds a bound phone.
      */
     public String accountName;

     // 步骤状态常量
     public static final int STEP_ACCOUNT_VERIFY = 1001;
     /**
      * The step values only need to be distinct: showStep switches on them and onClick compares
      * currentStep against them.
      */
     public static final int STEP_PHONE_VERIFY = 1002;
     public static final int STEP_RESET_PASSWORD = 1003;
     public static final int STEP_TIPS = 1004;

     /**
      * Panel now on screen, written only by showStep; Back reads it to pick the previous panel.
      */
     private int currentStep;


    /**
      *@function  初始化
      */
    @Override
    public void initView(View view) {
        ivBack = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        ivClose = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        llAccountVerify = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_account_verify"));
        llPhoneVerify = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_phone_verify"));
        llResetPassword = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_reset_password"));
        llTips = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_tips"));

        etAccount = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_account"));
        btnVerifyAccount = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_verify_account"));

        etPhone = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_phone"));
        etVerifyCode = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_verify_code"));
        tvSendCode = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_send_code"));
        btnPhoneVerify = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_phone_verify"));

        etPassword1 = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_password_1"));
        etPassword2 = (EditText) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_password_2"));
        cbPwdToggle1 = (CheckBox) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_pwd_hide_and_show_1"));
        cbPwdToggle2 = (CheckBox) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_pwd_hide_and_show_2"));
        btnResetPassword = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_reset_password"));
        btnCallServer = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_call_sever"));

        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        btnVerifyAccount.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        btnPhoneVerify.setOnClickListener(this);
        btnResetPassword.setOnClickListener(this);
        btnCallServer.setOnClickListener(this);

        // Checked shows the password as plain text and unchecked masks it; the cursor is moved to
        // the end so typing continues after the existing text.
        cbPwdToggle1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPassword1.setSelection(etPassword1.getText().length());
            }
        });

        // Same show/hide toggle for the confirmation field.
        cbPwdToggle2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPassword2.setSelection(etPassword2.getText().length());
            }
        });
        // 手机号输入框不可编辑
        etPhone.setEnabled(false);
        etAccount.setText(accountName);

        // 初始显示账号验证界面
        showStep(STEP_ACCOUNT_VERIFY);

        // Built after the first showStep; the timer's length is fixed here from countdownSeconds,
        // 60, so 60000 ms with a tick every 1000 ms.
        initCountdownTimer();

        // Cached init JSON; the empty default means nothing was cached, and both service URLs then
        // stay null.
        String initInfo = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initInfo)) {
            InitBean initBean = (InitBean) JsonUtils.fromJson(initInfo, InitBean.class);
            if (initBean != null) {
                if (initBean.getData() != null) {
                    serviceUrl = initBean.getData().getCustomer().getOnkf();
                    wechatGzhUrl = initBean.getData().getCustomer().getGzh_url();
                }
            }
        }
    }


    /**
     * Returns a new dialog; call setAccountName before showing it so the account field is
     * prefilled.
     */
    public static ForgetPasswordDialog newInstance() {
        ForgetPasswordDialog dialog = null;
        try {
            dialog = new ForgetPasswordDialog();
        } catch (Exception e) {
            dialog = new ForgetPasswordDialog();
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            // There is no branch for STEP_TIPS because that panel hides the back icon and only
            // offers close.
            if (currentStep == STEP_ACCOUNT_VERIFY) {
                // 账号验证界面点击返回直接关闭
                dismiss();
            } else if (currentStep == STEP_PHONE_VERIFY) {
                // 手机验证界面返回账号验证界面
                showStep(STEP_ACCOUNT_VERIFY);
            } else if (currentStep == STEP_RESET_PASSWORD) {
                // 修改密码界面返回手机验证界面
                showStep(STEP_PHONE_VERIFY);
            }
        } else if (v == ivClose) {
            // 直接关闭
            dismiss();
        } else if (v == btnVerifyAccount) {
            // The account is trimmed for both the empty check and the request, so input made only
            // of spaces counts as empty.
            if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");
                return;
            }
            LoadingDialogHelper.showLoading(getActivity());
            viewModel.checkPhoneRegistered(etAccount.getText().toString().trim());
        } else if (v == tvSendCode) {
            LoadingDialogHelper.showLoading(getActivity());
            // The code request is keyed on the account text; the phone field only displays the
            // number returned by the check.
            viewModel.sendResetCode(etAccount.getText().toString().trim());
        } else if (v == btnPhoneVerify) {
            if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }
            LoadingDialogHelper.showLoading(getActivity());
            // smsSessionId is "" when no code was sent since this panel was entered, and it is
            // submitted as it is.
            viewModel.submitResetCode(etVerifyCode.getText().toString().trim(),smsSessionId);
        } else if (v == btnResetPassword) {
            if (TextUtils.isEmpty(etPassword1.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入新密码");
                return;
            }
            // Only the first field is checked for emptiness; an empty confirmation fails this
            // comparison instead. Both values are trimmed, so "abc " matches "abc".
            if (!etPassword1.getText().toString().trim().equals(etPassword2.getText().toString().trim())){
                ToastUtils.toastShow(getActivity(), "两次密码输入不一致");
                return;
            }
            LoadingDialogHelper.showLoading(getActivity());
            viewModel.resetPassword3(etPassword1.getText().toString().trim(), resetSessionId);
        } else if (v == btnCallServer) {
            // An in-app dialog is used when a public-account URL is configured; otherwise the web
            // page opens with serviceUrl.
            if (!TextUtils.isEmpty(wechatGzhUrl)) {
                CustomerServiceDialog dialog = new CustomerServiceDialog();
                dialog.show(getActivity().getFragmentManager(), "XGameWxGzhDialog");
            } else {
                Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
                intent.putExtra("url", serviceUrl);
                startActivity(intent);
            }
        }
    }

    /**
      *@function  控制步骤显示
      */
    public void showStep(int step) {
        // Each case sets all four panels so exactly one is visible; the back icon appears on the
        // first three and the close icon only on the notice. A value outside the four is stored
        // but changes nothing on screen.
        currentStep = step;
        switch (step) {
            case STEP_ACCOUNT_VERIFY:
                llAccountVerify.setVisibility(View.VISIBLE);
                llPhoneVerify.setVisibility(View.GONE);
                llResetPassword.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
                break;
            case STEP_PHONE_VERIFY:
                llAccountVerify.setVisibility(View.GONE);
                llPhoneVerify.setVisibility(View.VISIBLE);
                llResetPassword.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
                // Entering the phone panel restarts it: both session ids are cleared and the
                // countdown is cancelled. cancel does not run onFinish, so the reset and re-enable
                // here are what make the send button usable again, and without the reset the shown
                // count would continue from its old value.
                smsSessionId= "";
                resetSessionId = "";
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownSeconds = 60;
                tvSendCode.setText("获取验证码");
                tvSendCode.setClickable(true);
                tvSendCode.setEnabled(true);
                break;
            case STEP_RESET_PASSWORD:
                llAccountVerify.setVisibility(View.GONE);
                llPhoneVerify.setVisibility(View.GONE);
                llResetPassword.setVisibility(View.VISIBLE);
                llTips.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
                break;
            case STEP_TIPS:
                llAccountVerify.setVisibility(View.GONE);
                llPhoneVerify.setVisibility(View.GONE);
                llResetPassword.setVisibility(View.GONE);
                llTips.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A missing response, missing data or empty phone all lead to the notice panel; otherwise the
     * phone panel opens with the returned number.
     */
    public void onAccountChecked(CheckAccountHasPhoneBean checkAccountHasPhoneBean) {
        LoadingDialogHelper.hideLoading();
        if (checkAccountHasPhoneBean == null
            || checkAccountHasPhoneBean.getData() == null
            || TextUtils.isEmpty(checkAccountHasPhoneBean.getData().getPhone())) {
            showStep(STEP_TIPS);
        }else {
            showStep(STEP_PHONE_VERIFY);
            accountName = etAccount.getText().toString().trim();
            etPhone.setText(checkAccountHasPhoneBean.getData().getPhone());
        }
    }

    public void onSendCodeSuccess(BaseDataV2 baseDataV2) {
        LoadingDialogHelper.hideLoading();
        // The session id is kept for verification; the send button stays disabled and shows the
        // current count until ticks replace it.
        smsSessionId = baseDataV2.getSessionId();
        tvSendCode.setClickable(false);
        tvSendCode.setEnabled(false);
        tvSendCode.setText(countdownSeconds + "");
        if (countdownTimer != null) {
            countdownTimer.start();
        }
    }

    /**
     * The verified session id is kept for resetPassword3 before the password panel opens.
     */
    public void onVerifyCodeSuccess(BaseDataV2 baseDataV2) {
        LoadingDialogHelper.hideLoading();
        resetSessionId = baseDataV2.getSessionId();
        showStep(STEP_RESET_PASSWORD);
    }

    /**
     * Any failure reported here closes the whole dialog after showing the server's message, so the
     * user starts again from the account check.
     */
    public void onRequestFailed(BaseDataV2 baseDataV2) {
        LoadingDialogHelper.hideLoading();
        ToastUtils.toastShow(getActivity(), baseDataV2.getErrorMessage());
        dismiss();

    }

    /**
     * Unlike onRequestFailed, this leaves the dialog open on its current panel so the action can
     * be retried.
     */
    public void showErrorCode(int code, String message) {
        LoadingDialogHelper.hideLoading();
        ToastUtils.toastShow(getActivity(), "错误码[" + code + "," + message + "]");
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public String getLayoutId() {
        return "layout_dialog_xgame_forget_password";
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width comes from a dimension resource looked up by name, and the height wraps
            // the content; touches outside are ignored so a stray tap cannot close the dialog
            // mid-flow.
            int dialogWidth = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int mLayoutSize = (int) (getActivity().getResources().getDimension(dialogWidth));
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(mLayoutSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initCountdownTimer() {
        // Each tick lowers the counter by one, showing 59s, 58s and so on; onFinish sets it back
        // to 60 and re-enables the button with its original label.
        countdownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownSeconds--;
                tvSendCode.setText(countdownSeconds + "s");
            }

            @Override
            public void onFinish() {
                countdownSeconds = 60;
                tvSendCode.setText("获取验证码");
                tvSendCode.setClickable(true);
                tvSendCode.setEnabled(true);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so that no tick or finish reaches views after destruction; nulling it makes
        // the later null checks skip the timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public PasswordResetViewModel provide() {
        // The view model is built with this dialog as its view.
        return new PasswordResetViewModel(this);
    }
}
