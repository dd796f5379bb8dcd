/*
 * Gives channel observers a base whose framework callbacks do nothing, except two: onInterceptInit
 * runs its runnable at once, and onSelf answers true so FrameworkLifecycleProxy forwards every
 * event to the subclass. It does not define onInit, onRequestLogin, onGameAction,
 * onRequestPurchase, onLogout, onExit or the activity lifecycle hooks, so a concrete subclass must
 * supply them.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.eltator.gamesdk.internal.annotation.UnSafe;
import com.eltator.gamesdk.model.bo.Intention;

@Keep
public abstract class AbsChannelLifecycleObserver implements FrameworkLifecycleObserver {

    @Override
    public void attachBaseContext(Context context) {
        // 空实现
    }

    @Override
    public void onApp(Application context) {
        // 空实现
    }

    @Override
    public void onInterceptInit(Activity context, Runnable runnable) {
        // A null runnable is skipped. Otherwise init continues here, because the proxy does not
        // run the runnable itself once any observer is registered.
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
    public void onLogin(Intention loginParam) {
        // 空实现
    }

    @Override
    public void onCheckout(Intention checkoutParam) {
        // 空实现
    }

    @Override
    public void onPurchase(Intention payParam) {
        // 空实现
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // 空实现
    }

    @Override
    public boolean onSelf() {
        return true;
    }

    @Override
    public void onIntent(Intention params) {
        // 空实现
    }
}
