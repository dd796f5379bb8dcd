/*
 * Fragment screen for changing the signed-in account's password, with two paths chosen in
 * onCreateView from the session's bind-phone flag. When the flag is 1, the user first proves the
 * bound phone: tapping the code view asks the view model to send a code, and the OK button submits
 * the typed code; showPasswordForm then swaps to the password form with the old-password row
 * hidden. Otherwise the form appears at once and the old password is required. Input checks run
 * here, requests go through the view model from provide(), and the public result methods show
 * toasts or sign the user out.
 */
package com.eltator.ui;

import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class ModifyPasswordFragment extends AbsFragmentController<PasswordVerifyViewModel>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public ModifyPasswordFragment() {

    }

    private ImageView backButton;


    /**
     * Phone-verification panel, made visible only when the session's bind-phone flag is 1;
     * showPasswordForm hides it again.
     */
    private View verifyPhoneView;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView codeView;
    private Button okButton;

    /**
     * Password form, shown from the start when no phone is bound, or later by showPasswordForm.
     */
    private RelativeLayout modifyPasswordLayout;
    private LinearLayout oldPasswordLayout;
    private CheckBox oldPasswordCheck;
    private CheckBox newPasswordCheck;
    private CheckBox newPassword2Check;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText newPassword2Edit;
    private Button modifyButton;

    private CountDownTimer countDownTimer;
    /**
     * Seconds shown on the code view during the countdown; each visible tick subtracts one and
     * onFinish puts it back to 60, so after three ticks the view reads "57 s".
     */
    private int secondsLeft = 60;



    /**
     * Reports that a code was sent, starts the countdown and greys out and disables the code view,
     * so no further request can be made until onFinish re-enables it. If onCreateView has not yet
     * built the timer, only the toast appears.
     */
    public void onVerifyCodeSent() {
        ToastUtils.toastShow(getActivity(),"发送验证码成功");
        if (countDownTimer != null) {
            countDownTimer.start();
            codeView.setTextColor(Color.parseColor("#999999"));
            codeView.setClickable(false);
        }

    }

    /**
     * Moves from phone verification to the password form and hides the old-password row, matching
     * the modify handler, which does not require an old password when bindPhone is 1.
     */
    public void showPasswordForm() {
        verifyPhoneView.setVisibility(View.GONE);
        modifyPasswordLayout.setVisibility(View.VISIBLE);
        oldPasswordLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getFragmentManager().popBackStack();
        } else if (v == okButton) {
            // Empty codes stop here, so checkCode only ever receives non-empty text.
            if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(),"请输入验证码");
                return;
            }
            viewModel.checkCode(verifyCodeEdit.getText().toString());
        } else if (v == codeView) {
            // Validates the phone number held in the session, not the masked text in phoneEdit,
            // and then requests the code by user name rather than by phone number.
            if (TwUtils.isMobileNumber(TwBaseInfo.gSessionObj.getPhone())) {
                viewModel.requestVerifyCode(TwBaseInfo.gSessionObj.getUname());
            } else {
                ToastUtils.toastShow(getActivity(),"请输入正确手机号");
            }
        } else if (v == modifyButton) {
            // The old password may be blank only when a phone is bound; the new password must be
            // non-empty and both new entries must match exactly, so "abc" against "abc " is
            // rejected.
            if (TextUtils.isEmpty(oldPasswordEdit.getText().toString()) && TwBaseInfo.gSessionObj.getBindPhone() != 1) {
                ToastUtils.toastShow(getActivity(),"请输入旧密码");
                return;
            }
            if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(),"请输入新密码");
                return;
            }
            if (!newPasswordEdit.getText().toString().equals(newPassword2Edit.getText().toString())) {
                ToastUtils.toastShow(getActivity(),"两次新密码输入不一致");
                return;
            }
            // The old-password text is passed even when its row is hidden, in which case the
            // field's current text, possibly empty, is sent.
            viewModel.changePassword(TwBaseInfo.gSessionObj.getUname(),oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Layout and views are found by resource names resolved at run time through
        // TwUtils.addRInfo rather than by generated R constants.
        View v = inflater.inflate(TwUtils.addRInfo(getActivity(),"layout","eltator_fragment_modify_password"), container,false);
        backButton = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_back"));
        verifyPhoneView = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_view_verify_phone"));

        modifyPasswordLayout = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_modify_password"));
        oldPasswordLayout = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_ll_old_password"));

        phoneEdit = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_et_phone"));
        verifyCodeEdit = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_et_verify_code"));
        codeView = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_get_code"));
        okButton = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_btn_ok"));
        oldPasswordCheck = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_cb_old_password"));
        newPasswordCheck = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_cb_new_password"));
        newPassword2Check = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_cb_new_password2"));
        oldPasswordEdit = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_et_old_password"));
        newPasswordEdit = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_et_new_password"));
        newPassword2Edit = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_et_new_password2"));
        modifyButton = v.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_btn_modify"));

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        codeView.setOnClickListener(this);
        modifyButton.setOnClickListener(this);

        oldPasswordCheck.setOnCheckedChangeListener(this);
        newPasswordCheck.setOnCheckedChangeListener(this);
        newPassword2Check.setOnCheckedChangeListener(this);

        // Chooses the starting panel: a bound phone shows verification with the masked number in a
        // field that cannot take focus, otherwise the password form appears directly.
        if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
            verifyPhoneView.setVisibility(View.VISIBLE);
            phoneEdit.setText(TwUtils.hideNumberForPhone(TwBaseInfo.gSessionObj.getPhone()));
            phoneEdit.setFocusable(false);
            phoneEdit.setFocusableInTouchMode(false);
        } else {
            modifyPasswordLayout.setVisibility(View.VISIBLE);
        }
        // The timer is only built here; onVerifyCodeSent is what starts it.
        initCountDownTimer();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == oldPasswordCheck.getId()) {
            if (isChecked) {
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the caret back at the end of the text, since changing the input type can move
            // the cursor.
            oldPasswordEdit.setSelection(oldPasswordEdit.getText().toString().length());
        } else if (buttonView.getId() == newPasswordCheck.getId()) {
            if (isChecked) {
                newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
        } else if (buttonView.getId() == newPassword2Check.getId()) {
            if (isChecked) {
                newPassword2Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                newPassword2Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            newPassword2Edit.setSelection(newPassword2Edit.getText().toString().length());
        }
    }

    /**
     * On success, stores isautologin as false in shared preferences and then tells the plugin's
     * result listener that the user has logged out.
     */
    public void onPasswordModified() {
        ToastUtils.toastShow(getActivity(),"修改密码成功");
        SPUtils.put(getActivity().getApplicationContext(),"isautologin",false);
        SDKPlugin.getInstance().getPluginResultListener().onLogout();
    }

    private void initCountDownTimer() {
        // Countdown of 60000 ms that ticks once every 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks while the fragment is not visible are ignored, so secondsLeft does not
                // drop during that time.
                if (!isVisible()) {
                    return;
                }
                secondsLeft--;
                codeView.setText(secondsLeft + " s");
            }

            @Override
            public void onFinish() {
                if (!isVisible()) {
                    return;
                }
                // Restores the count, the label, clickability and the active colour, so another
                // code can be requested.
                secondsLeft = 60;
                codeView.setText("获取验证码");
                codeView.setClickable(true);
                codeView.setTextColor(Color.parseColor("#FFA201"));
            }
        };
    }

    /**
     * Shows the error code and message together in one toast, the code first and the message after
     * a space.
     */
    public void showErrorToast(int code,String errorMessage) {
        ToastUtils.toastShow(getActivity(),"错误码："+code+" "+errorMessage);
    }

    @Override
    public PasswordVerifyViewModel provide() {
        // Creates the view model with a reference to this fragment, through which it can call the
        // public result methods above.
        return new PasswordVerifyViewModel(this);
    }
}
