/*
 * Drives a two-step account upgrade screen: step one asks for an SMS code for the session user,
 * whose phone is shown masked and read-only, and step two collects a new account name and
 * password. Clicks are checked locally and passed to the view model, while the public result
 * methods swap the visible step, run the resend countdown, report errors, or log out after
 * success. The countdown timer and its counter are shared by the send-result handler, the timer
 * callbacks and onDestroy.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class AccountUpgradeFragment extends AbsFragmentController<AccountVerifyViewModel2> implements View.OnClickListener {

    private View rootView;
    private ImageView backIcon;
    private RelativeLayout step1Layout;
    private RelativeLayout step2Layout;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView getCodeText;
    private Button nextButton;
    private EditText newAccountEdit;
    private EditText newPasswordEdit;
    private CheckBox hidePasswordCheck;
    private Button submitButton;

    /**
     * Seconds shown on the resend label. Each tick decrements it and onFinish sets it back to 60,
     * which matches the 60000 ms timer length.
     */
    private int countdown = 60;

    private CountDownTimer countDownTimer;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so views are looked up and click listeners attached only on
        // the first call. Later calls reuse the same view hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_account_upgrade"), container, false);
            backIcon = (ImageView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
            step1Layout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_step1"));
            step2Layout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_step2"));
            phoneEdit = (EditText) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_phone"));
            verifyCodeEdit = (EditText) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_verify_code"));
            getCodeText = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_get_code"));
            nextButton = (Button) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_next"));
            newAccountEdit = (EditText) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_new_account"));
            newPasswordEdit = (EditText) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_new_password"));
            hidePasswordCheck = (CheckBox) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_hide_password"));
            submitButton = (Button) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_submit"));

            getCodeText.setOnClickListener(this);
            backIcon.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
        }

        // The field only displays the masked session phone and cannot take focus. The click checks
        // below therefore validate the raw session phone, not this text.
        phoneEdit.setText(TwUtils.hideNumberForPhone(TwBaseInfo.gSessionObj.getPhone()));
        phoneEdit.setFocusable(false);
        phoneEdit.setFocusableInTouchMode(false);

        // Runs on every onCreateView call, outside the cached-view branch, and assigns a new timer
        // each time.
        initCountdownTimer();

        // A checked box shows the password as plain text, and unchecking it switches back to
        // masked input.
        hidePasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // current text.
                newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            getFragmentManager().popBackStack();
        } else if (v == getCodeText) {
            // This is the same phone check as for the next button. The request itself sends the
            // session user name, not the phone.
            if (!TwUtils.isMobileNumber(TwBaseInfo.gSessionObj.getPhone())) {
                ToastUtils.toastShow(getActivity(), "手机号码异常");
                return;
            }

            //发送登验证码按钮
            LogReportUtils.getDefault().onIntervalReport("240");

            viewModel.sendVerifyCode2(TwBaseInfo.gSessionObj.getUname());
        } else if (v == nextButton) {
            if (!TwUtils.isMobileNumber(TwBaseInfo.gSessionObj.getPhone())) {
                ToastUtils.toastShow(getActivity(), "手机号码异常");
                return;
            }

            // Only emptiness is checked here. Whether the code is correct is left to
            // checkVerifyCode2.
            if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }

            viewModel.checkVerifyCode2(verifyCodeEdit.getText().toString());
        } else if (v == submitButton) {
            if (TextUtils.isEmpty(newAccountEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入新账号");
                return;
            }

            if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");
                return;
            }

            // The request carries the session user name and uid together with the entered new
            // account and password.
            viewModel.upgradeAccount(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getUid(), newAccountEdit.getText().toString(), newPasswordEdit.getText().toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the label after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The returned message is shown whatever it says. The label is then locked and the countdown
     * started, showing "60 s" until the first tick.
     */
    public void onSendCodeResult(BaseDataV2 baseDataV2) {
        ToastUtils.toastShow(getActivity(), baseDataV2.getErrorMessage());
        if (countDownTimer != null) {
            getCodeText.setText(countdown + " s");
            getCodeText.setClickable(false);
            getCodeText.setEnabled(false);
            countDownTimer.start();
        }
    }

    /**
     * Hides the code step and shows the new-account step. The result object is not read.
     */
    public void showStep2(BaseDataV2 baseDataV2) {
        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.VISIBLE);
    }

    public void onUpgradeSuccess(BaseDataV2 baseDataV2) {
        ToastUtils.toastShow(getActivity(), "账号升级成功");

        // After a successful upgrade, the plugin's logout callback ends the current session.
        SDKPlugin.getInstance().getPluginResultListener().onLogout();
    }

    private void initCountdownTimer() {
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows the value before it is decremented. With countdown at 60, the
                // first tick shows "60 s" and leaves 59 for the next tick.
                getCodeText.setText(countdown + " s");
                countdown--;
            }

            @Override
            public void onFinish() {
                // Resetting to 60 lets the next send count down from the full value, and the label
                // becomes clickable again.
                countdown = 60;
                getCodeText.setText("获取验证码");
                getCodeText.setClickable(true);
                getCodeText.setEnabled(true);
            }
        };
    }

    public void onUpgradeError(int errorCode, String errorDetail) {
        ToastUtils.toastShow(getActivity(), "错误码：" + errorCode + "  " + errorDetail);
    }

    @Override
    public AccountVerifyViewModel2 provide() {
        // Passes this fragment to the view model it creates.
        return new AccountVerifyViewModel2(this);
    }
}
