/*
 * Shows a registration result dialog that cannot be cancelled, with the new account and password
 * highlighted, and closes it after five seconds or when OK is tapped. The static show method puts
 * the credentials into the fragment arguments, and initView reads them back, fills the views and
 * starts the countdown. When the storage permission check returns false, a screenshot is saved to
 * the gallery after the first layout pass; otherwise the tip line is hidden. On destroy the timer
 * is cancelled and login and retention events are reported, using the SDK's current user if there
 * is one and the passed username and uid if not.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.eltator.gamesdk.utils.ScreenshotUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class RegisterSuccessDialog extends AbsDialogFragmentViewController implements View.OnClickListener {

    public static final String TAG = "twRegisterSuccessDialog";
    private static final String ACCOUNT_KEY = "account";
    private static final String PASSWORD_KEY = "password";
    private static final String USERNAME_KEY = "username";
    private static final String UID_KEY = "uid";

    private TextView tipsView;
    private TextView accountView;
    private TextView passwordView;
    private Button okButton;

    private CountDownTimer countdownTimer;
    private String username;
    private String uid;

    @Override
    public void initView(View contentView) {

        tipsView = (TextView) contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_tips"));
        accountView = (TextView) contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_account"));
        passwordView = (TextView) contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_password"));
        okButton = (Button) contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_ok"));
        okButton.setOnClickListener(this);

        // Back presses and outside touches do not close the dialog, so it closes only through OK
        // or the end of the countdown.
        setCancelable(false);

        String account = getArguments().getString(ACCOUNT_KEY);
        String password = getArguments().getString(PASSWORD_KEY);
        username = getArguments().getString(USERNAME_KEY);
        uid = getArguments().getString(UID_KEY);
        // toHexString prints the full ARGB int, so an opaque orange 0xFFFF6600 becomes
        // "#ffff6600", with alpha as the first two digits.
        String color = "#" + Integer.toHexString(getResources().getColor(TwUtils.addRInfo(getActivity(), "color", "eltator_forget_password")));

        accountView.setText(Html.fromHtml("账号：<font color='" + color + "'>" + account + "</font>"));
        passwordView.setText(Html.fromHtml("密码：<font color='" + color + "'>" + password + "</font>"));

        startCountdown();

        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(getActivity())) {
            // Waiting for global layout means the capture runs once the credentials have been laid
            // out on screen.
            tipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        ScreenshotUtils.copytocustompicturelib(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.toastShow(getActivity(), "截图已存至相册");
                    // Global layout fires on every layout pass, so removing the listener here
                    // keeps the screenshot and toast to a single time.
                    tipsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            tipsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_register_success";
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is created only in initView, so it may still be null if the view was never set
        // up.
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }

        // The SDK's logged-in user takes priority, and the user ID is turned into a string with +
        // "". The argument values are used only when no user is set.
        if (TWSDK.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onLoginResult(TWSDK.getInstance().getUser().getUsername(), TWSDK.getInstance().getUser().getUserID() + "");
            LogReportUtils.getDefault().onRetainedReport(TWSDK.getInstance().getUser().getUsername(), TWSDK.getInstance().getUser().getUserID() + "");
        } else {
            LogReportUtils.getDefault().onLoginResult(username, uid);
            LogReportUtils.getDefault().onRetainedReport(username, uid);
        }

    }

    public static void show(Activity activity, String account, String password, String username, String uid) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT_KEY, account);
        args.putString(PASSWORD_KEY, password);
        args.putString(USERNAME_KEY, username);
        args.putString(UID_KEY, uid);

        RegisterSuccessDialog dialog = new RegisterSuccessDialog();
        dialog.setArguments(args);

        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(dialog, TAG);
        // Unlike commit, this call does not throw if the activity has already saved its state, but
        // the added dialog may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void startCountdown() {
        countdownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows as 4s.
                int second = (int) (millisUntilFinished / 1000);
                okButton.setText("进入游戏（" + second + "s）");
            }

            @Override
            public void onFinish() {
                // The dialog closes automatically when the five seconds run out, the same way as a
                // tap on OK.
                dismiss();
            }
        };
        countdownTimer.start();
    }

}
