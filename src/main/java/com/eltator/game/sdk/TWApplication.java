/*
 * Forwards three Application steps (base-context attach, create and configuration change) to the
 * TWSDK singleton, each after the framework's own super call.
 */
package com.eltator.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * SDK 的 Application：把应用生命周期交给 TWSDK（在 Manifest 的 application android:name 中声明）
 */
public class TWApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first, so the base context is attached before TWSDK receives both it and this
        // application.
        super.attachBaseContext(base);
        TWSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TWSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TWSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
