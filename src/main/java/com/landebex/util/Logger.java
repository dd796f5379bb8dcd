package com.landebex.util;

import android.util.Log;

/**
 * Boom 日志，DEBUG 打开时输出 i/w，e 总是输出
 */
public class Logger {
    public static boolean DEBUG = false;
    private static final String TAG = "Boom";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
