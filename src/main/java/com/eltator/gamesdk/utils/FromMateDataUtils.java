/*
 * Reads one value from the application's manifest meta-data, returning null when the context, the
 * package lookup or the key fails.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class FromMateDataUtils {

    /** 没有该 key 时返回 null */
    public static Object getObjectFromMateData(Context context, String key) {
        if (context == null) return null;
        try {
            // GET_META_DATA is needed for metaData to be filled; the value keeps its manifest
            // type, such as Integer, Boolean or String.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
