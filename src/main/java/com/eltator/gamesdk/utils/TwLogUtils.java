/*
 * Logs under the eltator_ui tag. Info and warning lines appear only when LogUtil.DEBUG is set,
 * errors always appear, and null messages print as null.
 */
package com.eltator.gamesdk.utils;

import android.util.Log;

/**
 * 界面模块日志，跟随 LogUtil.DEBUG
 */
public class TwLogUtils {
    private static final String TAG = "eltator_ui";

    public static void i(String msg) {
        if (LogUtil.DEBUG) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (LogUtil.DEBUG) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
