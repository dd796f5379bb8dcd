/*
 * Second step of the password reset: the user proves ownership of the bound phone with an SMS
 * code. The account and raw phone come in through the constructor, and the phone is shown masked
 * and read-only. Send calls sendResetCode(account), and onSendCodeSuccess stores the returned
 * session id and starts the button countdown. Next calls verifyResetCode with the typed code and
 * that stored id, and onVerifySuccess posts LoginEvent code 18 carrying the account and the
 * session from the verify result. Both buttons show a loading dialog that each callback dismisses.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.ResetPhoneVerifyViewModel;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordPhoneVerifyView extends FrameLayout implements View.OnClickListener, ResetPhoneVerifyViewModel.ResetPhoneVerifyCallback {

    private final WeakReference<Activity> activityRef;
    private View rootView;
    private EditText phoneEditText;
    private EditText codeEditText;
    private CountDownTimerButton sendCodeButton;
    private Button nextButton;
    private ResetPhoneVerifyViewModel presenter;

    private String account;
    private String phone;
    /**
     * Set only in onSendCodeSuccess, and each new send replaces it; if next is pressed before any
     * send succeeds, null is passed to verifyResetCode.
     */
    private String sessionId;

    public ResetPasswordPhoneVerifyView(Activity activity, String account, String phone) {
        super(activity);

        this.activityRef = new WeakReference<>(activity);
        this.presenter = new ResetPhoneVerifyViewModel(this);
        this.account = account;
        this.phone = phone;

        // The constructor parameter still holds the activity, so get() returns it here.
        initViews(activityRef.get());
    }

    private void initViews(Activity activity) {
        rootView = FrameLayout.inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_reset_password_phone_verify"), this);

        phoneEditText = rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_reset_pwd_phone_verify_ev"));
        codeEditText = rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_reset_pwd_phone_verify_ev_phone_code"));

        sendCodeButton = rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_reset_pwd_phone_verify_btn_send"));
        sendCodeButton.setOnClickListener(this);

        nextButton = rootView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_reset_pwd_phone_verify_btn_next"));
        nextButton.setOnClickListener(this);

        // Only the masked form is displayed; the raw number stays in the phone field and is the
        // one validated in onClick.
        phoneEditText.setText(TwUtils.hideNumberForPhone(phone));
        // With both focus flags off the number cannot be edited, so the field text is never read
        // back.
        phoneEditText.setFocusable(false);
        phoneEditText.setFocusableInTouchMode(false);
    }

    @Override
    public void onVerifySuccess(BaseDataV2 result) {
        try {
            LoadingDialogHelper.dismiss();

            // Restores the send button label and clears the code so the view is clean if the user
            // comes back to it.
            sendCodeButton.setText("获取验证码");
            codeEditText.getText().clear();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uname", account);
            // Uses the session id from the verify result, not the stored sessionId; the keys
            // "uname" and "session" are the ones ResetPasswordView reads from its params string.
            jsonObject.put("session", result.getSessionId());

            EventBus.getDefault().post(new LoginEvent(jsonObject.toString(), 18));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeButton) {
            // Validates the raw phone passed to the constructor, not the masked field text.
            if (!TwUtils.isMobileNumber(phone)) {
                ToastUtils.toastShow(getContext(), "请正确输入手机号码");
                return;
            } else {
                LoadingDialogHelper.show((Activity) getContext());
                presenter.sendResetCode(account);
            }

        } else if (v == nextButton) {
            // An empty code is ignored without a toast or a request.
            if (TextUtils.isEmpty(codeEditText.getText())) {
                return;
            }

            LoadingDialogHelper.show((Activity) getContext());
            presenter.verifyResetCode(codeEditText.getText().toString(), sessionId);
        }
    }


    @Override
    public void onSendCodeSuccess(BaseDataV2 result) {
        LoadingDialogHelper.dismiss();

        sessionId = result.getSessionId();
        // The countdown starts only after the server confirms the send, so a failed send leaves
        // the button usable at once.
        sendCodeButton.startCountDown();
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // Shared by both requests, so either failure clears the dialog and shows the server
        // message.
        LoadingDialogHelper.dismiss();
        ToastUtils.toastShow(getContext(), errorMessage);
    }
}
