/*
 * A singleton front for user actions that forwards each call to one TWUser. init loads plugin type
 * 1 from PluginManager and falls back to TWSimpleDefaultUser when none is registered. Every
 * forwarding method first checks the plugin. Before init they return quietly, and isSupport
 * returns false. After init each call is delegated with its arguments unchanged.
 */
package com.eltator.game.sdk.plugin;

import android.util.Log;

import com.eltator.game.sdk.TWUser;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.PluginManager;
import com.eltator.game.sdk.imp.TWSimpleDefaultUser;

/**使用代理模式进行插件 生成调用
 */
public class EltatorUser {

    /**
     * Null until init; after init it is never null, because of the fallback. Calling init again
     * replaces it with a fresh lookup.
     */
    private TWUser userPlugin;
    private static EltatorUser instance;

    private EltatorUser() {
    }

    public static EltatorUser getInstance() {
        if (instance == null) {
            instance = new EltatorUser();
        }
        return instance;
    }

    public void init() {

        // The cast throws ClassCastException if the registered type-1 plugin is not a TWUser.
        userPlugin = (TWUser) PluginManager.getInstance().getPlugin(1);

        if (userPlugin == null) {
            userPlugin = new TWSimpleDefaultUser();
        }
    }

    public void exit() {

        if (userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }

    public boolean isSupport(String data) {
        if (userPlugin == null) {
            return false;
        } else {
            return userPlugin.isSupportMethod(data);
        }
    }

    public void login() {

        if (userPlugin == null) {
            return;
        }
        // Logs at info level before delegating, so the line appears even when the plugin is the
        // no-op fallback.
        Log.i("eltator", "t login now");
        userPlugin.login();
    }

    public void postGiftCode(String codeId) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.postGiftCode(codeId);
    }

    public void showAgreementDialog() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAgreementDialog();
    }

    public void submitExtraData(TWUserExtraData data) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.submitExtraData(data);
    }

    public void logout(){
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    public void showAccountCenter(){
        if (userPlugin == null) {
            return;
        }
        // The plugin's boolean result is discarded, so callers cannot learn whether the center was
        // shown.
        userPlugin.showAccountCenter();
    }

    public void startGameCenter(String data){
        if (userPlugin == null) {
            return;
        }
        userPlugin.startGameCenter(data);
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }

    /**
     * The string overload routes to loginCustom, not to login.
     */
    public void login(String repeatLogin) {

        if (userPlugin == null) {
            return;
        }
        userPlugin.loginCustom(repeatLogin);
    }
}
