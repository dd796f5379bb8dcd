/*
 * Reads the assets properties once and splits them. Keys with the plugin. prefix name classes to
 * build per integer type, and all other keys become TWSDKParams. Plugins are built by reflection
 * on first request and cached per type. getPlugin and loadConfig share this object's lock, so a
 * lookup and the first read do not overlap. getMetaData reads manifest meta-data independently of
 * the properties and never returns null.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 插件管理：按 assets 配置反射生成插件（构造函数为 (Activity)），读取 SDK 参数与 meta-data
 */
public class PluginManager {

    public static final String CONFIG_FILE = "eltator_sdk_config.properties";
    // 配置中 plugin.<类型>=<类名> 为插件，其余为 SDK 参数
    private static final String PLUGIN_PREFIX = "plugin.";
    private static PluginManager instance;
    /**
     * Set only after a successful read, so a failed read, or one made without a context, is tried
     * again on the next call.
     */
    private Properties config;
    private final Map<Integer, Object> plugins = new HashMap<>();

    private PluginManager() {
    }

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * 取某类型的插件，首次反射生成后缓存；未配置或生成失败返回 null
     */
    public synchronized Object getPlugin(int type) {
        Object plugin = plugins.get(type);
        if (plugin != null) {
            return plugin;
        }
        Activity activity = TwConnectSDK.getInstance().getActivity();
        // Type 2, for example, reads the key plugin.2. The value is a fully qualified class name,
        // trimmed before loading.
        String name = loadConfig(activity).getProperty(PLUGIN_PREFIX + type);
        if (TextUtils.isEmpty(name)) {
            LogUtil.i("PluginManager", "no plugin of type " + type);
            return null;
        }
        try {
            // The class needs a constructor taking exactly one Activity. The Activity from
            // TwConnectSDK is passed as it is, null included.
            plugin = Class.forName(name.trim()).getDeclaredConstructor(Activity.class).newInstance(activity);
            // Only a successful build is cached, so a failing class is tried again on every call.
            plugins.put(type, plugin);
        } catch (Exception e) {
            LogUtil.e("PluginManager", "plugin " + name + " failed: " + e);
        }
        return plugin;
    }

    public TWSDKParams getSDKParams(Context context) {
        Map<String, String> params = new HashMap<>();
        Properties properties = loadConfig(context);
        for (String key : properties.stringPropertyNames()) {
            if (!key.startsWith(PLUGIN_PREFIX)) {
                // A new map is built on every call, with values trimmed and plugin keys left out.
                params.put(key, properties.getProperty(key).trim());
            }
        }
        return new TWSDKParams(params);
    }

    /**
     * Manifest 中 application 的 meta-data，读不到时为空 Bundle
     */
    public Bundle getMetaData(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Exception e) {
            LogUtil.e("PluginManager", "meta-data: " + e);
        }
        return metaData == null ? new Bundle() : metaData;
    }

    private synchronized Properties loadConfig(Context context) {
        if (config != null) {
            return config;
        }
        Properties properties = new Properties();
        if (context == null) {
            return properties;
        }
        // try-with-resources closes the asset stream even when load throws.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
            config = properties;
        } catch (Exception e) {
            LogUtil.e("PluginManager", "read " + CONFIG_FILE + ": " + e);
        }
        return properties;
    }
}
