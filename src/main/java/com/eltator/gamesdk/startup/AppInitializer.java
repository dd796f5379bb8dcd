/*
 * Prepares the SDK's global Application and debug log flag from whichever Context reaches it. An
 * Application already in ContextHolder is kept; LogUtil.init runs on every call and falls back to
 * the given Context when it has no application context.
 */
package com.eltator.gamesdk.startup;

import android.app.Application;
import android.content.Context;

import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * 提前初始化：TwFileProvider（ContentProvider 早于 Application.onCreate 创建）调用，
 * 先备好 SDK 的全局 Application 和日志开关，供 Application 初始化之前运行的代码使用
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void discoverAndInitialize(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        // Only the first Application is stored; later calls leave ContextHolder unchanged.
        if (app instanceof Application && ContextHolder.getContext() == null) {
            ContextHolder.init((Application) app);
        }
        LogUtil.init(app == null ? context : app);
        LogUtil.i("AppInitializer: sdk context ready");
    }
}
