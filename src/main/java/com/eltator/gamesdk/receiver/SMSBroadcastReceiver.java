/*
 * Logs whether a send reported success or failure, judged only by the result code the broadcast
 * carries.
 */
package com.eltator.gamesdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听短信是否发送成功
 */
@Deprecated
public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getResultCode reads the code the sender attached to this broadcast; any value other
            // than RESULT_OK is logged as a failure.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Log.d("eltator", "----发送短信成功---------------------------");
                    break;
                default:
                    Log.d("eltator", "----发送短信失败---------------------------");
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
