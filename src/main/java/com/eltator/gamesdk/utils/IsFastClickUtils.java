/*
 * Per-tag click throttle that keeps the last accepted click time for each tag in a map guarded by
 * the class lock.
 */
package com.eltator.gamesdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 防重复点击：间隔内再次点击返回 true
 */
public class IsFastClickUtils {
    private static final String DEFAULT_TAG = "default";
    private static final Map<String, Long> LAST_CLICK = new HashMap<>();

    public static boolean isFastClick(long interval) {
        return isFastClick(interval, DEFAULT_TAG);
    }

    public static synchronized boolean isFastClick(long interval, String tag) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICK.get(tag);
        // A blocked click does not refresh the stored time: with interval 1000, calls at 0, 400
        // and 1100 ms give false, true, false.
        if (last != null && now - last < interval) {
            return true;
        }
        LAST_CLICK.put(tag, now);
        return false;
    }

    /** 操作结束（如支付结果返回），下次点击立即有效 */
    public static synchronized void setFastClickTrue(String tag) {
        // With the entry gone, the next isFastClick for this tag finds no time and returns false.
        LAST_CLICK.remove(tag);
    }
}
