/*
 * Drives the countdown on the dialog's code button. Each tick writes the dialog's stored seconds
 * onto the button. Finishing restores the button's label, colour and clickability and resets the
 * counter to 60.
 */
package com.eltator.ui;

import android.graphics.Color;
import android.os.CountDownTimer;

public class CodeCountDownTimer extends CountDownTimer {

    public final CustomerServiceDialog customerServiceDialog;

    public CodeCountDownTimer(final CustomerServiceDialog customerServiceDialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.customerServiceDialog = customerServiceDialog;
    }

    @Override
    public void onFinish() {
        CustomerServiceDialog.setCountdownSeconds(customerServiceDialog, 60);
        CustomerServiceDialog.getBtnCopyWx(customerServiceDialog).setText("获取验证码");
        CustomerServiceDialog.getBtnCopyWx(customerServiceDialog).setClickable(true);
        CustomerServiceDialog.getBtnCopyWx(customerServiceDialog).setTextColor(Color.parseColor("#2F2F2F"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The value is shown before it is decremented, so a counter at 60 shows "60 s" on this
        // tick and "59 s" on the next.
        CustomerServiceDialog.getBtnCopyWx(customerServiceDialog).setText(CustomerServiceDialog.getCountdownSeconds(customerServiceDialog) + " s");
        CustomerServiceDialog.decrementCountdown(customerServiceDialog);
    }

}
