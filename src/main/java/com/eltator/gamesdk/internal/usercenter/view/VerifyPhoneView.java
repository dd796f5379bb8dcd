/*
 * A form that re-verifies the phone already bound to the account. It shows that phone masked and
 * read-only, and passes send-code and check-code requests to VerifyPhoneViewModel. The view model
 * is created with this view as its argument. This class never calls showError, onVerifyCodeSent or
 * onVerifyCodeChecked itself, so results reach the view only through them. Only
 * onVerifyCodeChecked notifies the listener.
 */
package com.eltator.gamesdk.internal.usercenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.ui.VerifyPhoneViewModel;

/**
 * 验证已绑定的手机：向原手机发验证码并校验，通过后回调
 * 布局 eltator_view_verify_phone：eltator_account_phone、eltator_et_input_code、eltator_btn_get_code(CountDownTimerButton)、eltator_btn_next
 */
public class VerifyPhoneView extends FrameLayout implements View.OnClickListener {
    private EditText codeEdit;
    private CountDownTimerButton getCodeButton;
    private Button nextButton;
    /**
     * Passed with both the send-code and check-code requests; setType replaces the default "3".
     */
    private String type = "3";
    private OnVerifyCodeListener listener;
    /**
     * Field initializers run before the constructor body, so the view model receives this view
     * before the layout is inflated and the fields below are assigned.
     */
    private final VerifyPhoneViewModel viewModel = new VerifyPhoneViewModel(this);

    public VerifyPhoneView(Context context) {
        this(context, null);
    }

    public VerifyPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, TwUtils.addRInfo(context, "layout", "eltator_view_verify_phone"), this);
        EditText phoneEdit = findViewById(TwUtils.addRInfo(context, "id", "eltator_account_phone"));
        codeEdit = findViewById(TwUtils.addRInfo(context, "id", "eltator_et_input_code"));
        getCodeButton = findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_get_code"));
        nextButton = findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_next"));
        // The masked number is only displayed and never read back; requests identify the account
        // by user name and type.
        phoneEdit.setText(TwUtils.hideNumberForPhone(TwBaseInfo.gSessionObj.getPhone()));
        phoneEdit.setFocusable(false);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnVerifyCodeListener(OnVerifyCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeButton) {
            // Unlike the bind form, sending a code here needs no input from the user.
            viewModel.requestVerifyCode(TwBaseInfo.gSessionObj.getUname(), type);
        } else if (v == nextButton) {
            String code = codeEdit.getText().toString().trim();
            // An empty code is rejected locally, and the view model is not called.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), "请输入验证码");
                return;
            }
            viewModel.checkCode(code, type);
        }
    }

    public void showError(int code, String msg) {
        ToastUtils.toastShow(getContext(), "错误码：" + code + " " + msg);
    }

    public void onVerifyCodeSent(BaseDataV2 data) {
        ToastUtils.toastShow(getContext(), "验证码已发送");
        // The countdown starts only once a send has been reported successful.
        getCodeButton.startCountDown();
    }

    public void onVerifyCodeChecked() {
        if (listener != null) {
            listener.onVerifyCodeSuccess();
        }
    }

    public interface OnVerifyCodeListener {
        void onVerifyCodeSuccess();
    }
}
