/*
 * Static holder for the Application: getContext returns null until init runs, and each later init
 * replaces the stored one.
 */
package com.eltator.gamesdk.utils;

import android.app.Application;
import android.content.Context;

/**
 * 持有 Application，供没有 Context 的地方使用
 */
public class ContextHolder {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }
}
