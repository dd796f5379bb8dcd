/*
 * First step of the password reset: the user enters an account name, and the view reports whether
 * that account has a bound phone. Clicking next checks that the field is not empty, then passes
 * the text to AccountVerifyViewModel.verifyAccount. handleAccountCheck and showError are public so
 * the outcome can be handed back to the view. A bound phone posts LoginEvent code 17 with a JSON
 * string, and any other result posts code 20 with the bare account name.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.AccountVerifyViewModel;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 重置密码 - 输入要重置密码的账号
 */

public class ResetPasswordAccountVerifyView extends FrameLayout implements View.OnClickListener {

    /**
     * Holds the activity weakly so the view does not keep it alive on its own.
     */
    private WeakReference<Activity> activityRef;
    private View rootView;
    private EditText accountEditText;
    private Button nextButton;
    private AccountVerifyViewModel presenter;

    public ResetPasswordAccountVerifyView(Activity activity, String account) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        presenter = new AccountVerifyViewModel(this);
        initViews(activity);

        // Optional pre-fill; a null or empty account leaves the field blank.
        if (!TextUtils.isEmpty(account)) {
            accountEditText.setText(account);
        }

    }

    private void initViews(Context context) {
        // Called right after activityRef is set, while the constructor still holds the activity,
        // so get() is not null here.
        rootView = FrameLayout.inflate(activityRef.get(), TwUtils.addRInfo(context, "layout", "eltator_view_reset_password_account_verify"), this);

        accountEditText = rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_account_verify_ev"));
        nextButton = rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_account_verify_ev_btn_next"));
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            if (TextUtils.isEmpty(accountEditText.getText().toString())) {
                ToastUtils.toastShow(getContext(), "请输入账号");
                return;
            } else {
                // The constructor passes an Activity to super, so getContext() returns that
                // Activity and the cast holds.
                presenter.verifyAccount((Activity) getContext(), accountEditText.getText().toString());
            }
        }
    }

    public void handleAccountCheck(CheckAccountHasPhoneBean result) {
        // Drops the result if the field was cleared while the check was running.
        if (TextUtils.isEmpty(accountEditText.getText())) { return; }

        // Every link is null-checked, so a null result, null data or empty phone all take the code
        // 20 branch.
        if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getPhone())) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Produces, for example, {"account":"abc","phone":"..."}; the account is read
                // again from the field, not from what was sent.
                jsonObject.put("account", accountEditText.getText().toString());
                jsonObject.put("phone", result.getData().getPhone());
                EventBus.getDefault().post(new LoginEvent(jsonObject.toString(), 17));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            EventBus.getDefault().post(new LoginEvent(accountEditText.getText().toString(), 20));
        }
    }

    public void showError(int errorCode, String errorMessage) {
        // For code 1001 and message "x" this shows "错误码：1001   x".
        ToastUtils.toastShow(getContext(), "错误码：" + errorCode + "   " + errorMessage);
    }
}
