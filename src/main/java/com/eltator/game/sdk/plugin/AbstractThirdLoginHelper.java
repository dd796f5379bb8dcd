/*
 * Base for third-party login helpers, in which a subclass is prepared with a context in init and
 * starts a login with login; the two constants are provider type keys.
 */
package com.eltator.game.sdk.plugin;

import android.content.Context;

public abstract class AbstractThirdLoginHelper {

    public static final String TYPE_WECHAT = "wechat";
    public static final String TYPE_DOUYIN = "douyin";

    public abstract void init(Context context);

    public abstract void login(Context context);

}
