/*
 * Final step of the password reset: the user types the new password twice and submits it. The
 * constructor parses a JSON params string for "uname" and "session", which onClick needs before it
 * calls resetPassword2. Each password field has a check box that switches between plain and masked
 * text. onResult treats a non-empty errorMessage as failure. On success it turns off the saved
 * auto-login flag, shows the server message and posts LoginEvent code 12.
 */
package com.eltator.gamesdk.internal.user.view.password;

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

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.ResetPasswordViewModel;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码 - 设置新密码
 */

public class ResetPasswordView extends FrameLayout implements View.OnClickListener, ResetPasswordViewModel.ResetPasswordCallback {
    private View rootView;
    private EditText newPasswordEdit;
    private EditText repeatPasswordEdit;
    private CheckBox newPasswordCheckBox, repeatPasswordCheckBox;
    private Button nextButton;
    private ResetPasswordViewModel presenter;
    private WeakReference<Activity> activityRef;
    /**
     * Null when the constructor string is not valid JSON, because the parse error is only logged.
     */
    private JSONObject params;

    public ResetPasswordView(Activity activity, String params) {
        super(activity);
        try {
            // Expected to hold "uname" and "session", as built by
            // ResetPasswordPhoneVerifyView.onVerifySuccess.
            this.params = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        presenter = new ResetPasswordViewModel(this);
        activityRef = new WeakReference<>(activity);
        initViews(activity);
    }

    private void initViews(Context context) {
        rootView = FrameLayout.inflate(activityRef.get(), TwUtils.addRInfo(context, "layout", "eltator_view_reset_password"), this);

        newPasswordEdit = rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_ev_new"));
        repeatPasswordEdit = rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_ev_new_repeat"));

        newPasswordCheckBox = rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_cb_new"));
        repeatPasswordCheckBox = rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_cb_new_repeat"));
        bindPasswordToggle(newPasswordCheckBox, newPasswordEdit);
        bindPasswordToggle(repeatPasswordCheckBox, repeatPasswordEdit);

        nextButton = rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_btn_next"));
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // Both entries are trimmed before comparing, so "abc " and "abc" count as equal; the
            // value sent further down is the untrimmed first entry.
            if (!newPasswordEdit.getText().toString().trim().equals(repeatPasswordEdit.getText().toString().trim())) {
                ToastUtils.toastShow(activityRef.get(), "您两次输入的密码不一致!");
            } else {
                String uname = params.optString("uname");
                String session = params.optString("session");
                // optString returns "" for a missing key, so either key missing stops here with a
                // toast and no request.
                if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(session)) {
                    ToastUtils.toastShow(activityRef.get(), "参数异常~请返回上一层重试");
                    return;
                }
                // The dialog stays up until onResult dismisses it, on success or failure.
                LoadingDialogHelper.show(activityRef.get(), "修改中...", false);
                presenter.resetPassword2(uname, newPasswordEdit.getText().toString(), session);
            }
        }
    }

    @Override
    public void onResult(BaseDataV2 result, String errorMessage) {
        LoadingDialogHelper.dismiss();

        // Only errorMessage decides the outcome; result is read only on the success branch.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.toastShow(activityRef.get(), errorMessage);
        } else {
            if (activityRef.get() != null) {
                // Skipped when the activity is gone, but the toast and event below are still
                // issued.
                SPUtils.put(activityRef.get(), "isautologin", Boolean.FALSE);
            }

            // The message comes from the server result, not from fixed text.
            ToastUtils.toastShow(getContext(), result.getErrorMessage());

            EventBus.getDefault().post(new LoginEvent("account login", 12));
        }
    }

    /**
     * A checked box shows the text in plain form and an unchecked box masks it; the initial mask
     * comes from the layout until the box first changes.
     */
    private void bindPasswordToggle(CheckBox checkBox, final EditText editText) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor at the end of the text after swapping the transformation, so
                // typing continues where it was.
                editText.setSelection(editText.length());
            }
        });
    }

}
