/*
 * Hooks a proxy implements to follow the same three Application steps: base-context attach, create
 * and configuration change.
 */
package com.eltator.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 代理监听，类名配置在 meta-data ELTATOR_APPLICATION_PROXY_NAME（逗号分隔），需无参构造
 */
public interface TWApplicationListener {

    void onTwProxyAttachBaseContext(Context base);

    void onTwProxyCreate(Application application);

    void onTwProxyConfigurationChanged(Configuration config);
}
