/*
 * Stand-in for the u2020 device-id SDK (com.u2020.sdk.env.Tattoo): o() looks up the device's OAID on a worker
 * thread and answers through O.valid. There is no vendor id service here, so the OAID is empty, as the SDK
 * answers on devices without one.
 */
package com.u2020.sdk.env;

import android.app.Activity;
import android.util.Log;

public class Tattoo {
    public static boolean DEBUG = false;

    public interface O {
        void valid(String oaid);
    }

    public static void o(Activity activity, final O callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    Log.i("Tattoo", "no OAID provider on this device");
                }
                callback.valid("");
            }
        }, "Tattoo").start();
    }
}
