/*
 * Typed access to one private SharedPreferences file, eltator_sdk_data. put chooses the editor
 * method from the runtime type of the value, and get chooses the reader from the type of the
 * default, so a key must be read with a default of the type it was stored with: put(ctx, "k", 5)
 * then get(ctx, "k", 0) returns 5.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，值的类型由传入的值或默认值决定
 */
public class SPUtils {
    private static final String FILE_NAME = "eltator_sdk_data";
    public static final String MEDIA_SITE_ID = "media_site_id";
    public static final String PERMISSION_DEVICE_STATE = "permission_device_state";
    public static final String PERMISSION_STORAGE_STATE = "permission_storage_state";
    public static final String PERMISSION_INTERVAL_TIME = "permission_interval_time";
    public static final String SAVEPSD = "savepsd";
    public static final String SUPPORTSENSOR = "supportsensor";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        // A null value removes the key instead of storing anything.
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored by toString, so it is read back as a String.
            editor.putString(key, object.toString());
        }
        // apply writes to disk in the background; the new value is visible to readers of the same
        // file at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // A String or null default falls through to getString; reading a key with a default of
        // another type than the stored one throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // With a null default, a missing key returns null.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
