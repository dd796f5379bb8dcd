/*
 * Shows a dialog that cannot be cancelled and logs the user out, either after a three-second
 * countdown on its back-to-login button or at once when that button is tapped. Both paths notify
 * the optional listener, call the SDK logout with the global context cast to an Activity, and
 * dismiss the dialog. initView reads the listener and notice text, so set them before the view is
 * built.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.dialog.callback.LogOutListern;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TwLogoutAfterUpdataAccountDialog extends BaseDialogFragment {

    private TextView eltator_tv_back_login;
    private TextView eltator_tv_back_login_notify;
    /**
     * Shared by the countdown task, the click handler and onDestroyView, which cancels the timer
     * and nulls this field.
     */
    private Timer timer = new Timer();
    /**
     * Seconds shown on the button; the UI thread decrements it while the timer thread reads it.
     */
    private int cnt = 3;
    private LogOutListern logOutListern;
    private String backLoginNotifyText;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_logout_afterupdataaccount";
    }

    @Override
    public void initView(View rootView) {
        eltator_tv_back_login = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_back_login"));
        eltator_tv_back_login_notify = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_back_login_notify"));
        eltator_tv_back_login.setText("返回登录(" + cnt + "s)");
        try{
            // Runs at once and then every 1000 ms on the Timer's own background thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Label changes are posted to the view's thread because this task is not on
                    // the UI thread.
                    eltator_tv_back_login.post(new Runnable() {
                        @Override
                        public void run() {
                            eltator_tv_back_login.setText("返回登录(" + cnt + "s)");
                            cnt--;
                        }
                    });
                    // The check reads cnt before the posted decrement has surely run, so logout
                    // happens on a tick after the label has reached 0s.
                    if (cnt < 0) {
                        cnt = 3;
                        // This stops only this TimerTask, and cnt goes back to its starting value
                        // of 3.
                        cancel();
                        eltator_tv_back_login.post(new Runnable() {
                            @Override
                            public void run() {
                                if (logOutListern != null) {
                                    logOutListern.logOut();
                                }
                                TwAPI.getInstance().logout((Activity) TwBaseInfo.gContext);
                                dismissAllowingStateLoss();
                            }
                        });
                    }
                }
            }, 0, 1 * 1000);
        }catch (Exception e){
            // If scheduling fails, for example on a Timer that was already cancelled, the dialog
            // closes instead of staying up with no countdown.
            e.printStackTrace();
            dismissAllowingStateLoss();
        }
        // Back presses and outside taps are ignored, so only the two logout paths close it.
        setCancelable(false);

        if (!TextUtils.isEmpty(backLoginNotifyText)) {
            eltator_tv_back_login_notify.setText(backLoginNotifyText);
        }

        eltator_tv_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logOutListern != null) {
                    logOutListern.logOut();
                }
                TwAPI.getInstance().logout((Activity) TwBaseInfo.gContext);
                dismissAllowingStateLoss();
                // Stops the timer so the countdown cannot start a second logout after a tap.
                if (timer != null) {
                    timer.cancel();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (timer!=null){
                timer.cancel();
                timer=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Size comes from the longer side. For example, a 1920x1080 landscape screen gives
            // 864x672.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.45), (int) (dm.widthPixels * 0.35));
            } else {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.45), (int) (dm.heightPixels * 0.35));
            }
        }
    }

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    /**
     * A null or empty value keeps the layout's default notice.
     */
    public void setBackLoginNotifyText(String backLoginNotifyText) {
        this.backLoginNotifyText = backLoginNotifyText;
    }

}
