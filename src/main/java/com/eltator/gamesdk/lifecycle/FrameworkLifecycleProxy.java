/*
 * Fans each framework and lifecycle callback out to the registered observers. It walks one static
 * list, filled and emptied through Lifecycle, in registration order. An event reaches an observer
 * only while that observer's onSelf returns true, and this is checked anew on each dispatch.
 * Callers get the dispatcher through of(), since the constructor is private. Arguments pass
 * through unchanged, with two exceptions: onRegister also filters on the Intention's priority, and
 * onInterceptInit runs the runnable itself when nobody is registered.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltator.gamesdk.internal.Singleton;
import com.eltator.gamesdk.internal.annotation.DoNotKeep;
import com.eltator.gamesdk.model.bo.Intention;

import java.util.ArrayList;
import java.util.List;

@DoNotKeep
public class FrameworkLifecycleProxy implements FrameworkLifecycleObserver {

    /**
     * Static, so every proxy instance sees the same observers. Lifecycle edits this list while the
     * loops below iterate it, so adding or removing an observer from inside a callback makes the
     * ArrayList iterator throw ConcurrentModificationException.
     */
    private static final List<FrameworkLifecycleObserver> observers = new ArrayList<>(2);

    @Override
    public void attachBaseContext(Context context) {
        // The loop visits each list entry, so an observer registered twice receives each event
        // twice.
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.attachBaseContext(context);
        }
    }

    @Override
    public void onApp(Application context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onApp(context);
        }
    }

    /**
     * Private, so instances come only from the anonymous Singleton below, reached through of().
     */
    private FrameworkLifecycleProxy() {
    }

    @Override
    public void onCreate() {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onCreate();
        }
    }

    @Override
    public void onStart(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onStart(context);
        }
    }

    @Override
    public void onResume(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onResume(context);
        }
    }

    @Override
    public void onPause(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onPause(context);
        }
    }

    @Override
    public void onStop(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onStop(context);
        }
    }

    @Override
    public void onDestroy(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onDestroy(context);
        }
    }

    @Override
    public void onConfigurationChanged(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onConfigurationChanged(context);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onInterceptInit(Activity context, Runnable runnable) {
        // With no observers, nobody else would run the runnable and init would not go on, so it
        // runs here directly.
        if (observers.size() == 0) {
            runnable.run();
            return;
        }

        // Here the proxy never runs the runnable itself. Each accepting observer gets the same
        // runnable and decides when to call it. With two observers that both run it, as the
        // abstract bases do, it runs twice; if every onSelf returns false, it does not run at all.
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onInterceptInit(context, runnable);
        }
    }

    @Override
    public void onInit(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onInit(context);
        }
    }

    @Override
    public void onRequestLogin(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onRequestLogin(context);
        }
    }

    @Override
    public void onLogin(Intention loginParam) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onLogin(loginParam);
        }
    }

    @Override
    public void onRegister(Intention param) {
        // Example: an Intention with priority 5 reaches no observer, while one with priority 6 or
        // more reaches every observer whose onSelf is true.
        for (FrameworkLifecycleObserver observer : observers) {
            // 注册只监听 priority >= 6
            if (observer.onSelf() && param.getPriority() >= 6) observer.onRegister(param);
        }
    }

    @Override
    public void onGameAction(Intention gameParam) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onGameAction(gameParam);
        }
    }

    @Override
    public void onCheckout(Intention checkoutParam) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onCheckout(checkoutParam);
        }
    }

    @Override
    public void onRequestPurchase(Activity context, Intention payParam) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onRequestPurchase(context, payParam);
        }
    }

    @Override
    public void onPurchase(Intention payParam) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onPurchase(payParam);
        }
    }

    @Override
    public void onLogout(Activity context) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onLogout(context);
        }
    }

    @Override
    public void onExit(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onExit(activity);
        }
    }

    @Override
    public void onIntent(Intention intention) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer.onSelf()) observer.onIntent(intention);
        }
    }

    /**
     * Returns the live list, not a copy. Lifecycle, in the same package, relies on this to add and
     * remove observers.
     */
    protected static List<FrameworkLifecycleObserver> getObservers() {
        return observers;
    }

    /**
     * Supplies a new proxy when the Singleton helper's create() asks for one. Because all state
     * sits in the static list, any proxy instance dispatches to the same observers.
     */
    private static final Singleton<FrameworkLifecycleObserver> singleton = new Singleton<FrameworkLifecycleObserver>() {
        @Override
        public FrameworkLifecycleObserver of() {
            return new FrameworkLifecycleProxy();
        }
    };

    public static FrameworkLifecycleObserver of() {
        return singleton.create();
    }

    /**
     * The proxy itself is never filtered.
     */
    @Override
    public boolean onSelf() {
        return true;
    }

}
