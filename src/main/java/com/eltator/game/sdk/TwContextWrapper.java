/*
 * A ContextWrapper that logs each BroadcastReceiver registration at debug level before passing the
 * call unchanged to the wrapped context. Each record holds the receiver's class name, then one
 * line per action in the filter, then a separator line. Only the two- and three-argument
 * registerReceiver overloads are intercepted.
 */
package com.eltator.game.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Description : 注册 receiver 打印日志，方便查看使用监听的是什么广播
 */
public class TwContextWrapper extends ContextWrapper {

    public TwContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // Logging happens first, so a log line appears even if the registration below then fails.
        logReceiver(receiver,filter);
        return super.registerReceiver(receiver, filter);
    }

    public void logReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The catch-all swallows failures such as a null receiver throwing on getClass.
        // Registration still proceeds, and the action lines are skipped for that call.
        try {
            Log.d("TwContextWrapper", "注册广播 receiver = " + receiver.getClass().getName());
            if (filter != null) {
                for (int i = 0; i < filter.countActions(); i++) {
                    Log.d("TwContextWrapper", "监听action = " + filter.getAction(i));
                }
            }
            Log.d("TwContextWrapper", "---------------------------------------------------");
        } catch (Exception e) {
        }
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, int flags) {
        logReceiver(receiver,filter);
        // flags are passed through unchanged; only logging is added.
        return super.registerReceiver(receiver, filter, flags);
    }
}
