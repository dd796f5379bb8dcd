/*
 * A form that binds a new phone number to the current account in three server steps: send a code,
 * check the code, then bind. Both buttons share onClick, which first rejects a phone that
 * TwUtils.isMobileNumber does not accept, so the bind button also needs a valid phone. A
 * successful check starts the bind, using the phone captured when the bind button was pressed.
 * Each failure shows the server message as a toast, and only a successful bind notifies the
 * listener.
 */
package com.eltator.gamesdk.internal.usercenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;

import java.util.HashMap;

/**
 * 绑定手机：输入新手机号 → 获取验证码(get_sms_code) → 校验(check_sms_code) → 绑定(bind_phone)
 * 布局 eltator_view_bind_phone：eltator_account_phone、eltator_et_input_code、eltator_btn_get_code(CountDownTimerButton)、eltator_btn_bind_phone
 */
public class BindPhoneView extends FrameLayout implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private CountDownTimerButton getCodeButton;
    private Button bindButton;
    /**
     * Sent as the type with both the send-code and check-code requests; setType replaces the
     * default "4".
     */
    private String type = "4";
    /**
     * Optional; while it is null, a successful bind only shows a toast.
     */
    private OnBindPhoneSuccessListener listener;

    public BindPhoneView(Context context) {
        this(context, null);
    }

    public BindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, TwUtils.addRInfo(context, "layout", "eltator_view_bind_phone"), this);
        phoneEdit = findViewById(TwUtils.addRInfo(context, "id", "eltator_account_phone"));
        codeEdit = findViewById(TwUtils.addRInfo(context, "id", "eltator_et_input_code"));
        getCodeButton = findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_get_code"));
        bindButton = findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_bind_phone"));
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnBindPhoneSuccessListener(OnBindPhoneSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Declared final because the check callback captures it, so the number that gets bound is
        // the one read at click time even if the field is edited later.
        final String phone = phoneEdit.getText().toString().trim();
        if (!TwUtils.isMobileNumber(phone)) {
            ToastUtils.toastShow(getContext(), "请正确输入手机号码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The same map, with the phone under the key "phone", goes to both sendVerifyCode and
        // checkVerifyCode.
        params.put("phone", phone);
        if (v == getCodeButton) {
            LogReportUtils.getDefault().onIntervalReport("320");
            BusinessRepository.provide().sendVerifyCode(TwBaseInfo.gSessionObj.getUname(), type, params, new com.eltator.gamesdk.data.source.business.Contract.GetDataCommonCallBack() {
                @Override
                public void onSuccess(BaseDataV2 baseData) {
                    ToastUtils.toastShow(getContext(), "验证码已发送");
                    // The countdown starts only after the server confirms the send; a failed send
                    // leaves the button usable.
                    getCodeButton.startCountDown();
                }

                @Override
                public void onDataNotAvailable(int code, String message) {
                    ToastUtils.toastShow(getContext(), message);
                }
            });
        } else if (v == bindButton) {
            String code = codeEdit.getText().toString().trim();
            // An empty code is rejected here, before any request is made.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), "请输入验证码");
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("330");
            BusinessRepository.provide().checkVerifyCode(code, type, params, new com.eltator.gamesdk.data.source.business.Contract.GetDataCommonCallBack() {
                @Override
                public void onSuccess(BaseDataV2 baseData) {
                    // The bind runs only after a successful check, so a wrong code never reaches
                    // bingPhone.
                    bindPhone(phone);
                }

                @Override
                public void onDataNotAvailable(int code, String message) {
                    ToastUtils.toastShow(getContext(), message);
                }
            });
        }
    }

    private void bindPhone(String phone) {
        // The account is identified by the user name from TwBaseInfo.gSessionObj, read when this
        // call runs.
        AccessRepository.provide().bingPhone(TwBaseInfo.gSessionObj.getUname(), phone, new Contract.OnBindPhoneCallback() {
            @Override
            public void onBindPhoneSuccess(BaseDataV2 response) {
                ToastUtils.toastShow(getContext(), "手机绑定成功");
                if (listener != null) {
                    listener.onBindPhoneSuccess();
                }
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                ToastUtils.toastShow(getContext(), message);
            }
        });
    }

    public interface OnBindPhoneSuccessListener {
        void onBindPhoneSuccess();
    }
}
