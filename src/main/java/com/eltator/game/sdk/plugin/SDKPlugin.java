/*
 * A singleton proxy created through the holder idiom that hands every UI step to a PluginListener
 * fetched from PluginManager. init must succeed first. It does the lookup once and throws
 * NullPointerException when nothing is registered. Before that, every forwarding method and both
 * listener accessors throw NullPointerException on the null delegate. The result listener is kept
 * on the delegate, not on this object.
 */
package com.eltator.game.sdk.plugin;

import android.app.Activity;
import android.view.View;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.PluginManager;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;

/**
 * 将全局相关动作转发给反射生成的 UI 插件处理
 */
public class SDKPlugin extends PluginListener {

    /**
     * The delegate is set by the first successful init and kept from then on.
     */
    private PluginListener mPluginListener;

    /**
     * Repeat calls keep the first delegate; if a lookup found nothing, the next call tries again.
     */
    public void init() {
        if (mPluginListener == null) {
            mPluginListener = (PluginListener) PluginManager.getInstance().getPlugin(PLUGIN_TYPE);
        }
        if (mPluginListener == null) {
            // Thrown to stop setup at once, rather than failing later on the first forwarded call.
            throw new NullPointerException("UI插件反射生成失败");
        }
    }

    /**
     * The instance is created only when getInstance first touches this class, through class
     * initialization.
     */
    private static final class SInstanceHolder {
        static final SDKPlugin sInstance = new SDKPlugin();
    }

    public PluginResultListener getPluginResultListener() {
        // Reads the delegate's field, so the value is whatever the delegate or
        // setPluginResultListener last stored.
        return mPluginListener.pluginResultListener;
    }

    public void setPluginResultListener(PluginResultListener pluginResultListener) {
        // Stores the listener on the delegate, where the plugin's own code reads it.
        mPluginListener.pluginResultListener = pluginResultListener;
    }

    public static SDKPlugin getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * The overrides widen protected to public, which Java allows, so code outside the package can
     * reach the plugin only through this proxy.
     */
    @Override
    public void sdkLogin(Activity activity, String input) {
        mPluginListener.sdkLogin(activity, input);
    }


    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBefore) {
        // Passes the pre-init result as is; any branching on it happens in the plugin.
        mPluginListener.initBeforeEvent(activity, initBefore);

    }

    @Override
    public void showAuthenticationDialog(Activity activity, boolean isInitBefore) {
        mPluginListener.showAuthenticationDialog(activity, isInitBefore);
    }

    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean announcementBean) {
        mPluginListener.showAnnouncement(activity, announcementBean);

    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean versionUpdatebean) {
        mPluginListener.showUpdate(activity, versionUpdatebean);

    }

    @Override
    public void sdkDeleteAccount(Activity activity, TwUser twUser, InitBeforeBean initBefore) {
        mPluginListener.sdkDeleteAccount(activity, twUser, initBefore);
    }

    @Override
    public void sdkPay(Activity acitvity, TWPayParams params, TWOrder twOrder) {
        // The order object travels with the params, so the plugin gets both the request and the
        // created order.
        mPluginListener.sdkPay(acitvity, params, twOrder);
    }


    @Override
    public void showAgreement(Activity activity, InitBeforeBean initBefore) {
        mPluginListener.showAgreement(activity, initBefore);
    }

    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginBean) {
        // The only forwarded step without an Activity; the plugin must find one itself if it needs
        // UI.
        mPluginListener.thirdSDKLoginSuccessHandle(loginBean);
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
        mPluginListener.showBindPhoneDialog(activity);
    }

    @Override
    public void showBindPhoneView(Activity activity) {
        mPluginListener.showBindPhoneView(activity);
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
        mPluginListener.showUserCenterDialog(activity);
    }

    @Override
    public void initFloatView(Activity activity) {
        mPluginListener.initFloatView(activity);
    }

    @Override
    public void showFloatView(Activity activity) {
        mPluginListener.showFloatView(activity);
    }

    @Override
    public void destroyFloatView(Activity activity) {
        mPluginListener.destroyFloatView(activity);
    }

    @Override
    public void showPersonalCenter(Activity activity) {
        mPluginListener.showPersonalCenter(activity);

    }

    @Override
    public void showOnlineService(Activity activity) {
        mPluginListener.showOnlineService(activity);
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContent, String content) {
        mPluginListener.showAntiAddictionTips(activity, antiOauthContent, content);
    }

    @Override
    public void showErrorDialogTips(Activity activity, String loginErrorTips) {
        mPluginListener.showErrorDialogTips(activity, loginErrorTips);
    }

    @Override
    public void showInitFailDialog(Activity activity, int code, String reason, boolean isSDkInit) {
        // code, reason and isSDkInit pass through unchanged for the plugin to choose its message.
        mPluginListener.showInitFailDialog(activity, code, reason, isSDkInit);
    }

    @Override
    public void loginOverdue(Activity activity) {
        mPluginListener.loginOverdue(activity);
    }

    @Override
    public void applyPermission(Activity activity, InitBeforeBean initBefore) {
        // Forwards the pre-init result so the plugin can decide which permissions to request.
        mPluginListener.applyPermission(activity, initBefore);
    }

    @Override
    public void showPolicyPermissionRequestTipDialog(Activity mActivity, String loginUrl, String content, View.OnClickListener cancelListener, View.OnClickListener determineListener) {
        // The two click listeners are the caller's, so the dialog's buttons run caller code
        // directly.
        mPluginListener.showPolicyPermissionRequestTipDialog(mActivity,loginUrl,content,cancelListener,determineListener);
    }

}
