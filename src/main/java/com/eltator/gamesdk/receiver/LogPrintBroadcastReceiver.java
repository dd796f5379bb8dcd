/*
 * Turns on the shared LogUtil debug flag whenever a broadcast it is registered for arrives, and
 * logs that intent's action.
 */
package com.eltator.gamesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.eltator.gamesdk.utils.LogUtil;

public class LogPrintBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag stays on for the rest of the process; nothing here turns it back off.
        LogUtil.DEBUG = true;
        Log.e("eltator", "intent 广播 = " + intent.getAction());
    }
}
