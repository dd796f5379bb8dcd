/*
 * Stand-in for the ZD crash-reporting SDK (com.zeda.crash): init installs an uncaught-exception handler that
 * logs the crash, hands it to the configured callback, waits sleepSecond, then passes it to the previous handler.
 */
package com.zeda.crash;

import android.content.Context;
import android.util.Log;

public class ZDCrash {
    private static final ZDCrash INSTANCE = new ZDCrash();
    private CrashConfig config;
    private String oaid;

    public static ZDCrash getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, CrashConfig crashConfig) {
        boolean installed = config != null;
        config = crashConfig;
        if (installed) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                CrashConfig c = config;
                if (c.showLog) {
                    Log.e("ZDCrash", "crash platform=" + c.platform + " sdk=" + c.sdkVersion + " oaid=" + oaid, e);
                }
                if (c.callback != null) {
                    c.callback.onHandleException(e);
                }
                try {
                    Thread.sleep(c.sleepSecond * 1000L);
                } catch (InterruptedException ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
