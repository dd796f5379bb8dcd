/*
 * Disables the button and shows the remaining seconds for 60 seconds, then restores its label.
 * Detaching from the window cancels the run and restores the label early.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：发送成功后倒计时 60 秒，期间不可点击
 */
public class CountDownTimerButton extends Button {
    private static final long TOTAL = 60 * 1000L;
    private CountDownTimer timer;
    private CharSequence normalText;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown() {
        if (timer != null) {
            timer.cancel();
        } else {
            // The label is saved only when no countdown runs, so a restart does not store a text
            // such as 42s as the normal label.
            normalText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(TOTAL, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,990 ms left shows 60s, and 500 ms shows 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText(normalText);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
            setEnabled(true);
            setText(normalText);
        }
    }
}
