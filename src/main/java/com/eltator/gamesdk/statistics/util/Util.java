/*
 * Holds an identifier persisted in SharedPreferences and one global double-click guard shared by
 * every caller.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.utils.SPUtils;

import java.util.UUID;

public class Util {
    private static final String KEY_UUID = "eltator_uuid";
    private static long lastClickTime;

    /** 设备标识：首次生成 UUID 并保存，之后不变 */
    public static synchronized String getDeviceParams(Context context) {
        String uuid = (String) SPUtils.get(context, KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID with its dashes removed, 32 hex characters; synchronized so two first
            // calls cannot store different values.
            uuid = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, KEY_UUID, uuid);
        }
        return uuid;
    }

    /** 间隔（毫秒）内的再次点击返回 true */
    public static synchronized boolean isFastDoubleClick(int interval) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call returns false, and a blocked click does not
        // move it: interval 500 with clicks at 1000, 1300 and 1600 gives false, true, false.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
