/*
 * Writes Android log lines under the tag "eltator" unless a tag is given; debug and info lines
 * depend on DEBUG, while errors are printed every time.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * SDK 日志，DEBUG 为 false 时只打印错误
 */
public class LogUtil {
    private static final String TAG = "eltator";
    public static boolean DEBUG = false;

    /** 可调试包打开日志 */
    public static void init(Context context) {
        // DEBUG is only switched on here, never back off, and a null context throws.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            DEBUG = true;
        }
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", because Log does not accept a null
        // message.
        if (DEBUG) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
