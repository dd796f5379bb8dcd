/*
 * The abstract contract for the UI plugin. It declares the user-facing steps as protected abstract
 * methods: login, pre-init handling, real-name check, announcements, update, account deletion,
 * payment, agreement, phone binding, floating button, user and service centers, anti-addiction
 * tips, error dialogs, expired login and permissions. SDKPlugin extends it and forwards each call
 * to an instance fetched from PluginManager under PLUGIN_TYPE. Because the methods are protected
 * and SDKPlugin sits in the same package, SDKPlugin can call them on that delegate.
 */
package com.eltator.game.sdk.plugin;

import android.app.Activity;
import android.view.View;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;

/**
 * 本 UI 插件中之间的相互调用
 */
public abstract class PluginListener {

    /**
     * Null until set. SDKPlugin reads and writes this field on its delegate instance, so the
     * delegate's copy is the one that holds the listener.
     */
    protected PluginResultListener pluginResultListener = null;//插件结果回调
    /**
     * The PluginManager key SDKPlugin.init uses to fetch the UI plugin.
     */
    public final static int PLUGIN_TYPE = 5;

    /**
     * 登录游戏
     */
    protected abstract void sdkLogin(Activity activity, String input);

    /**
     * initBefore返回结果进行判断处理
     */
    protected abstract void initBeforeEvent(Activity activity, InitBeforeBean bean);

    /**
     * 实名认证处理
     */
    protected abstract void showAuthenticationDialog(Activity activity, boolean isInitBefore);

    /**
     * 公告内容
     */
    protected abstract void showAnnouncement(Activity activity, AnnouncementBean announcementBean);

    /**
     * 版本更新
     */
    protected abstract void showUpdate(Activity activity, VersionUpdateBean versionUpdatebean);

    /**
     * 注销账号
     */
    protected abstract void sdkDeleteAccount(Activity activity, TwUser twUser, InitBeforeBean initBefore);

    /**
     * 请求支付
     */
    protected abstract void sdkPay(Activity acitvity, TWPayParams params, TWOrder twOrder);


    /**
     * Takes the pre-init result so the agreement view can be built from it.
     */
    protected abstract void showAgreement(Activity activity, InitBeforeBean initBefore);

    /**
     * 第三方登录
     */
    protected abstract void thirdSDKLoginSuccessHandle(LoginInfoBean loginBean);

    /**
     * 显示绑定手机弹窗
     */
    protected abstract void showBindPhoneDialog(Activity activity);

    /**
     * 显示绑定手机界面
     */
    protected abstract void showBindPhoneView(Activity activity);

    /**
     * Takes only the activity; any user data must come from the plugin's own state.
     */
    protected abstract void showUserCenterDialog(Activity activity);

    /**
     * 登录后初始化浮标
     */
    protected abstract void initFloatView(Activity activity);

    /**
     * 显示浮标
     */
    protected abstract void showFloatView(Activity activity);

    /**
     * 销毁浮标
     */
    protected abstract void destroyFloatView(Activity activity);

    /**
     * 显示用户中心
     */
    protected abstract void showPersonalCenter(Activity activity);

    /**
     * 显示客服中心
     */
    protected abstract void showOnlineService(Activity activity);

    /**
     * 防沉迷提示
     */
    protected abstract void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContent, String content);

    /**
     * 异常展示框
     */
    protected abstract void showErrorDialogTips(Activity activity, String loginErrorTips);

    /**
     * 初始化失败弹框
     */
    protected abstract void showInitFailDialog(Activity activity, int code, String reason, boolean isSDkInit);

    /**
     * 登录过期
     */
    protected abstract void loginOverdue(Activity activity);

    /**
     * 用于启动app时申请权限
     */
    protected abstract void applyPermission(Activity activity, InitBeforeBean initBefore);

    /**
     * 用于显示政策和权限申请弹窗
     */
    protected abstract void showPolicyPermissionRequestTipDialog(Activity mActivity, String loginUrl, String content,
                                                                 View.OnClickListener cancelListener, View.OnClickListener determineListener);


}
