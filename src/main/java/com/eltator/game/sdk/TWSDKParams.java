/*
 * Read-only lookups over the non-plugin map that PluginManager builds; the map is kept as given,
 * not copied.
 */
package com.eltator.game.sdk;

import android.text.TextUtils;

import java.util.Map;

/**
 * 与渠道 SDK、第三方 SDK 相关的开发者参数，来自 assets/eltator_sdk_config.properties
 */
public class TWSDKParams {

    private final Map<String, String> params;

    public TWSDKParams(Map<String, String> params) {
        this.params = params;
    }

    public String getString(String key) {
        // A missing key gives null.
        return params.get(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = params.get(key);
        // A missing or empty value gives the default. Otherwise only "true" in any letter case,
        // after trim, gives true, so " TRUE " is true and "yes" is false.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
