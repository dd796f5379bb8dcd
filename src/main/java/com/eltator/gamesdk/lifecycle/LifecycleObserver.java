/*
 * Declares the application and activity lifecycle hooks that FrameworkLifecycleObserver extends
 * with SDK flow events. Being package-private, it is reached from outside only through that
 * subinterface. The proxy forwards each hook unchanged to every accepting observer.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

interface LifecycleObserver {

    @Keep
    void attachBaseContext(Context application);

    @Keep
    void onApp(Application application);

    void onCreate();

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

}
