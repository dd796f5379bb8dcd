/*
 * Callbacks through which a plugin receives the host Activity's lifecycle events, activity results
 * and permission results. onCreate takes no Activity, unlike the other events.
 */
package com.eltator.game.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * 用于从插件的 Activity做统一转发的
 */
public interface IPluginActivityLifecycleListener {

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);
    /**
     * 每个插件都应该在这个方法初始化
     */
    void onCreate();

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity);

    /**
     * Receives the raw request and result codes, so each plugin must ignore codes it did not
     * issue.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * The permissions and grantResults arrays are paired by index, following the Android callback.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

}
