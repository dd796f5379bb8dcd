package com.eltator.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.PluginListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.stub.server.GameServer;
import com.unity3d.player.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 每个服务器应答交给 TwConnectSDK 的对应步骤（经 UI 插件可见），含失败步骤 */
@RunWith(RobolectricTestRunner.class)
public class ConnectSDKViewModelTest {
    private Activity activity;
    private final List<String> steps = new ArrayList<>();
    private TWOrder payOrder;
    private Field pluginField;
    private Object realPlugin;

    /**
     * Starts the stub server, then swaps SDKPlugin's private mPluginListener for a recorder so
     * every UI step lands in steps. tearDown puts the original back so later tests see the real
     * plugin.
     */
    @Before
    public void setUp() throws Exception {
        GameServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 未登录：登录前公告
        TwBaseInfo.gSessionObj.setInfoBean(activity, null);
        pluginField = SDKPlugin.class.getDeclaredField("mPluginListener");
        pluginField.setAccessible(true);
        realPlugin = pluginField.get(SDKPlugin.getInstance());
        pluginField.set(SDKPlugin.getInstance(), new RecordingPlugin());
    }

    @After
    public void tearDown() throws Exception {
        pluginField.set(SDKPlugin.getInstance(), realPlugin);
    }

    @Test
    public void startPathReachesInitBeforeThenInitAndAnnouncement() {
        // Accepting the agreement starts the startup chain; the test waits only until
        // initBeforeEvent is recorded.
        TwConnectSDK.getInstance().showAgreement(activity, () -> steps.add("accept"));
        // backup_domain -> init_before -> 插件处理协议和权限
        waitFor(() -> steps.contains("initBeforeEvent"));

        // The saved config is removed first, so the non-empty assertion below proves this init
        // call wrote it.
        SPUtils.remove(activity, "INITLOGINDATA");
        new ConnectSDKViewModel(TwConnectSDK.getInstance()).requestInit(activity);
        // init 存配置 -> 官方登录平台 -> 登录前公告
        waitFor(() -> steps.contains("showAnnouncement"));
        assertFalse(((String) SPUtils.get(activity, "INITLOGINDATA", "")).isEmpty());
        // 登录平台按服务器的 ly/login_switch
        assertEquals(GameServer.CONFIG.get("platform").equals(1), TwConnectSDK.getInstance().isEltatorLoginPlatform());
    }

    @Test
    public void orderAnswerGoesToPayOrToFailStep() {
        // Startup runs before ordering; the accept callback does nothing here.
        TwConnectSDK.getInstance().showAgreement(activity, () -> { });
        ConnectSDKViewModel vm = new ConnectSDKViewModel(TwConnectSDK.getInstance());

        // Price 0 is the rejected case. The server's E_PARAM code must appear in the error text
        // shown to the player.
        TWPayParams bad = params(0);
        vm.getOrder(activity, "10001", "player1", bad);
        waitFor(() -> steps.stream().anyMatch(s -> s.startsWith("error:")));
        String error = steps.stream().filter(s -> s.startsWith("error:")).findFirst().get();
        assertTrue(error, error.contains(String.valueOf(GameServer.E_PARAM)));

        // Price 6 succeeds. The order handed to sdkPay must exist on the server, and its id must
        // match the order id on the params afterwards.
        TWPayParams good = params(6);
        vm.getOrder(activity, "10001", "player1", good);
        waitFor(() -> steps.contains("sdkPay"));
        assertNotNull(payOrder);
        assertTrue(GameServer.ORDERS.containsKey(payOrder.getOrderId()));
        assertEquals(payOrder.getOrderId(), good.getOrderID());
    }

    private static TWPayParams params(float price) {
        TWPayParams p = new TWPayParams();
        p.setPrice(price);
        p.setCoinNum(60);
        p.setProductId("p6");
        p.setProductName("60 gems");
        p.setServerId("1");
        p.setRoleId("r1");
        // nanoTime keeps each game order id distinct between calls.
        p.setOrderID("cp-" + System.nanoTime());
        return p;
    }

    /**
     * Waits up to 30000 ms (30 s) for the condition, since replies come from the server
     * asynchronously.
     */
    private static void waitFor(BooleanSupplier done) {
        UnityHost.waitFor(done, 30000);
    }

    /** 记下 TwConnectSDK 交给 UI 插件的步骤 */
    private class RecordingPlugin extends PluginListener {
        @Override protected void sdkLogin(Activity a, String input) { steps.add("sdkLogin"); }
        @Override protected void initBeforeEvent(Activity a, InitBeforeBean bean) { steps.add("initBeforeEvent"); }
        @Override protected void showAuthenticationDialog(Activity a, boolean b) { steps.add("auth"); }
        @Override protected void showAnnouncement(Activity a, AnnouncementBean bean) { steps.add("showAnnouncement"); }
        @Override protected void showUpdate(Activity a, VersionUpdateBean bean) { steps.add("showUpdate"); }
        @Override protected void sdkDeleteAccount(Activity a, TwUser u, InitBeforeBean b) { steps.add("delete"); }
        /**
         * The order is kept so the test can check it against the server's records.
         */
        @Override protected void sdkPay(Activity a, TWPayParams p, TWOrder order) { payOrder = order; steps.add("sdkPay"); }
        @Override protected void showAgreement(Activity a, InitBeforeBean b) { steps.add("agreement"); }
        @Override protected void thirdSDKLoginSuccessHandle(LoginInfoBean b) { }
        @Override protected void showBindPhoneDialog(Activity a) { steps.add("bindPhone"); }
        @Override protected void showBindPhoneView(Activity a) { }
        @Override protected void showUserCenterDialog(Activity a) { }
        @Override protected void initFloatView(Activity a) { }
        @Override protected void showFloatView(Activity a) { }
        @Override protected void destroyFloatView(Activity a) { }
        @Override protected void showPersonalCenter(Activity a) { }
        @Override protected void showOnlineService(Activity a) { }
        /**
         * The message or code is kept in the step name, so tests can match on content.
         */
        @Override protected void showAntiAddictionTips(Activity a, AntiOauthContent c, String msg) { steps.add("limit:" + msg); }
        @Override protected void showErrorDialogTips(Activity a, String tips) { steps.add("error:" + tips); }
        @Override protected void showInitFailDialog(Activity a, int code, String reason, boolean b) { steps.add("initFail:" + code); }
        @Override protected void loginOverdue(Activity a) { }
        @Override protected void applyPermission(Activity a, InitBeforeBean b) { }
        @Override protected void showPolicyPermissionRequestTipDialog(Activity a, String u, String c, View.OnClickListener l, View.OnClickListener r) { }
    }
}
