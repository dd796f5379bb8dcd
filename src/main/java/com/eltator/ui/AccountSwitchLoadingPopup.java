/*
 * Full-screen loading popup that greets the stored account name and offers one button. show places
 * the popup and starts a one-second Timer. The Timer's ticks are posted to a main-thread Handler
 * that counts down, and when the count goes negative the popup closes itself and fires the
 * listener's second action. Pressing the button stops the timer, fires the first action and closes
 * the popup.
 */
package com.eltator.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.gamesdk.utils.DisplayUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AccountSwitchLoadingPopup extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Activity activity;
    private Button switchButton;
    private DualActionListener listener;
    private String accountName = "";
    private final boolean autoDismiss = true;
    /**
     * Counted down by 1000 on each tick and reset to 2000 by startTimer.
     */
    private long remainingMillis = 2000;
    private TextView loadingText;
    private TimerTask timerTask;
    private Timer timer;

    public AccountSwitchLoadingPopup(Activity context) {
        super(context);
        this.activity = context;
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Stopping the timer first keeps a pending tick from also firing the second action after
        // this click.
        stopTimer();
        if (listener!=null){
            listener.onFirstAction();
        }
         dismiss();
    }

    private void stopTimer() {
        // Clears both fields so a later startTimer builds fresh ones, because a cancelled Timer
        // cannot be scheduled again.
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("eltator", "stopTimer:" + e.getMessage());
        }
    }

    /**
     * Bound to the main looper because the TimerTask runs on the Timer's own thread, and
     * dismissing the popup must happen on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            remainingMillis = remainingMillis - 1000;
            Log.i("startTimer", "startTimer" + remainingMillis);
            // Starting from 2000, the ticks give 1000, then 0, then -1000, so the timeout fires on
            // the third tick, about two seconds after show.
            if (remainingMillis < 0) {
                stopTimer();
                if (activity != null && isShowing()) {
                    dismiss();
                }
                if (listener!=null){
                   listener.onSecondAction();
                }
            }
        }
    };

    public void startTimer() {
        remainingMillis = 2000;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // The first tick runs at once, then one follows every second.
        timer.schedule(timerTask, 0, 1000);
    }

    public void show() {
        // Returning early keeps a second call to show from starting another timer.
        if (isShowing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), 49, 0,  DisplayUtil.dip2px(activity, 10f));
        startTimer();
    }

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(TwUtils.addRInfo(activity, "layout", "eltator_pop_swiaccountloading"), null, false);
        accountName = TwUtils.getStringKeyForValue(activity, "eltator_account");
        switchButton = (Button) contentView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_swi_account"));
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setOnClickListener(this);
        loadingText = (TextView) contentView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_loading_text"));
        loadingText.setText("亲爱的" + accountName + "，登录中");
        setFocusable(false);
        setWidth(-1);
        setHeight(-1);
        setContentView(contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setListener(DualActionListener secondActionListener) {
        this.listener = secondActionListener;
    }
}
