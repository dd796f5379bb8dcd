/*
 * Shows a short toast from any thread, posting it to the main looper when called from elsewhere.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程弹出短提示
 */
public class ToastUtils {

    public static void toastShow(final Context context, final String msg) {
        if (context == null) return;
        // The toast, and the Runnable that may outlive this call, keep the application context
        // rather than the given one, falling back to the given context when it has none.
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // On the main thread the toast is shown at once; on any other thread a Handler on the main
        // looper shows it later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
