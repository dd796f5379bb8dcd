/*
 * Reads device brand, model, OS release and SDK level straight from Build, and reports the active
 * network's type name through ConnectivityManager.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /** 当前网络类型：WIFI、MOBILE 等，无网络时为 NONE */
    @SuppressWarnings("deprecation")
    public static String getNetwordType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network or a network not yet connected each give NONE;
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
