/*
 * Mirrors the host Activity's lifecycle, result, permission, new-intent and window-focus methods
 * with the same signatures, so the host can forward each call unchanged.
 */
package com.eltator.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 主 Activity 生命周期回调，通过 TWSDK.setActivityCallback 注册
 */
public interface TWActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onPause();

    /**
     * permissions and grantResults are parallel arrays: grantResults[i] belongs to permissions[i].
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onRestart();

    void onWindowFocusChanged(boolean hasFocus);
}
