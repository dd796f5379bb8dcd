/*
 * Shows a full-screen, non-focusable "logging in" overlay near the top of the screen, with a
 * greeting and a switch-account button. It reports either a button press or a timeout through
 * TwSwiAccountCallBack. showPop displays the window and starts a java.util.Timer. The timer's task
 * only posts a message to a main-looper Handler, so the countdown and the dismissal run on the UI
 * thread. Set the callback before showPop, because both outcomes are silently dropped while it is
 * null.
 */
package com.eltator.gamesdk.popwindows;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.utils.DisplayUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TwSwiAccountLoadingPop extends PopupWindow implements View.OnClickListener
{
    private Button eltator_btn_swi_account;
    private TextView eltator_tv_loading_text;
    private View mFloatLayout;
    private Activity context;
    private TwSwiAccountCallBack twSwiAccountCallBack;

    public TwSwiAccountLoadingPop(Activity context) {
        super(context);
        this.context = context;
        initView();
    }
    private String name="";
    /**
     * Inflates the layout and finds its views through ids from TwUtils.addRInfo by type and name.
     * It then sets the greeting, meaning "Dear <name>, logging in", using the value returned for
     * the key eltator_account.
     */
    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(context);
        int id_pop_view = TwUtils.addRInfo("layout", "eltator_pop_swiaccountloading");
        mFloatLayout = inflater.inflate(id_pop_view, null, false);

        name = TwUtils.getStringKeyForValue(context,"eltator_account");

        int id_btn_swi_account = TwUtils.addRInfo("id", "eltator_btn_swi_account");
        eltator_btn_swi_account = mFloatLayout.findViewById(id_btn_swi_account);

        eltator_btn_swi_account.setVisibility(View.VISIBLE);
        eltator_btn_swi_account.setOnClickListener(this);

        int id_tv_loading_text = TwUtils.addRInfo("id", "eltator_tv_loading_text");
        eltator_tv_loading_text = mFloatLayout.findViewById(id_tv_loading_text);
        eltator_tv_loading_text.setText("亲爱的"+name+"，登陆中");

        // The window covers the whole screen but neither takes focus nor closes on outside
        // touches, and ColorDrawable(0) gives it a fully transparent background.
        setFocusable(false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(mFloatLayout);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private TimerTask mTask;
    private Timer mTimer;
    private long duration=2000;
    private boolean isShowing=true;
    /**
     * Cancels the task and timer and nulls both fields, so repeated calls from the button and from
     * the countdown do nothing after the first.
     */
    private void stopTimer() {

        try {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.i("eltator","stopTimer:" + e.getMessage());
        }


    }

    @Override
    public void onClick(View v) {
        // Stopping the timer first means no further countdown ticks are scheduled once the user
        // has chosen to switch accounts.
        stopTimer();
        if (twSwiAccountCallBack!=null){
            twSwiAccountCallBack.swiAccount();
        }

        dismiss();
    }

    public void setTwSwiAccountCallBack(TwSwiAccountCallBack twSwiAccountCallBack){
        this.twSwiAccountCallBack = twSwiAccountCallBack;
    }


    public void showPop(){
        // Returning early here also prevents a second Timer from being started for a popup that is
        // already visible.
        if (isShowing()){
            return;
        }
        showAtLocation(mFloatLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,  DisplayUtil.dip2px(context,10));
        startTimer();
    }

    /**
     * 登录倒计时，超时后关闭弹窗并回调timeOutLogin
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Each tick takes 1000 ms off duration, which starts at 2000. Ticks at about 0 s, 1 s
            // and 2 s leave 1000, 0 and -1000, so the timeout fires on the third tick, about two
            // seconds after showPop. Because duration is never restored, a later show times out on
            // its first tick.
            duration -= 1000;
            Log.i("startTimer","startTimer" + duration);
            if (duration < 0){
                stopTimer();//倒计时停止
                if (context != null && isShowing()) {
                    dismiss();
                }

                if (twSwiAccountCallBack!=null){
                    twSwiAccountCallBack.timeOutLogin();
                }

            }

        }
    };

    public void startTimer(){
        // Ticks start immediately and repeat every 1000 ms on the timer's background thread, and
        // posting to mHandler moves the work onto the main thread. The fields are overwritten
        // without cancelling an earlier timer, so this relies on showPop's isShowing guard.
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask,0,1000);
    }


}
