/*
 * Reads one meta-data value through FromMateDataUtils and coerces it to an int, a String or a
 * boolean.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

/**
 * 按类型读取 meta-data，缺省时返回 0 / "" / false
 */
public class TWHttpUtils {

    public static Object getObjectFromMateData(Context context, String key) {
        return FromMateDataUtils.getObjectFromMateData(context, key);
    }

    public static int getIntFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        // Numbers are truncated, so 3.7 gives 3; other values are trimmed and parsed, so " 42 "
        // gives 42 and "abc" gives 0.
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getStringFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        return value == null ? "" : value.toString();
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        // A non-Boolean value counts as true only when its text is true in any letter case; null
        // gives false.
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }
}
