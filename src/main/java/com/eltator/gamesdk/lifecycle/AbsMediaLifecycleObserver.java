/*
 * Gives media observers a base whose framework callbacks do nothing, except two: onInterceptInit
 * runs its runnable straight away, and onSelf answers true so the proxy forwards every event.
 * Unlike the channel base, it does not define onApp, onLogin, onCheckout, onPurchase, onInit or
 * onRequestPermissionsResult, so a subclass must provide those along with the activity lifecycle
 * hooks.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.eltator.gamesdk.internal.annotation.UnSafe;
import com.eltator.gamesdk.model.bo.Intention;

@Keep
public abstract class AbsMediaLifecycleObserver implements FrameworkLifecycleObserver {

    @Override
    public void attachBaseContext(Context context) {
        // 空实现
    }

    @Override
    public void onInterceptInit(Activity context, Runnable runnable) {
        // Skips a null runnable; otherwise lets init proceed without waiting.
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    @UnSafe
    public void onRegister(Intention param) {
        // 空实现
    }

    @Override
    public void onRequestLogin(Activity context) {
        // 空实现
    }

    @Override
    public void onRequestPurchase(Activity context, Intention payParam) {
        // 空实现
    }

    @Override
    public void onGameAction(Intention gameParam) {
        // 空实现
    }

    @Override
    public void onLogout(Activity context) {
        // 空实现
    }


    @Override
    public void onExit(Activity activity) {
        // 空实现
    }

    @Override
    public boolean onSelf() {
        return true;
    }

    @Override
    public void onIntent(Intention intention) {
        // 空实现
    }
}
