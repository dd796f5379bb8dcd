package com.u3d.main;

import static com.u3d.main.Player.*;
import static com.unity3d.player.UnityHost.awaitMessage;
import static com.unity3d.player.UnityHost.message;
import static com.unity3d.player.UnityHost.startGame;
import static com.unity3d.player.UnityHost.tap;
import static com.unity3d.player.UnityHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.service.TwDownLoadService;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.stub.server.GameServer;
import com.eltator.ui.AgreementDialog3;
import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

/** Unity's initGame through agreement, init, announcement, update, exit and lifecycle */
@RunWith(RobolectricTestRunner.class)
public class InitJobsTest {

    @Test
    public void job1FreshInstallAgreementThenInitSuc() {
        GameMainActivity activity = UnityHost.launch();
        GameMainActivity.initGame(1);
        View agreement = await("AgreementDialog3");
        assertTrue(text(agreement, "eltator_tv_dialog_content").contains("《用户服务协议》"));
        tap(agreement, "eltator_tv_dialog_lift");
        assertEquals("initSuc", awaitMessage("initSuc"));
        assertEquals("agreement_20261201", SPUtils.get(activity, "agreement", ""));
        InitBean init = JsonUtils.fromJson((String) SPUtils.get(activity, "INITLOGINDATA", ""), InitBean.class);
        assertEquals(((Map<?, ?>) GameServer.CONFIG.get("uiConfig")).get("user_privacy_url"), init.getData().getUiConfig().getUserPrivacyUrl());
    }

    @Test
    public void job1AgreedPlayerAcknowledgesAgreement() {
        GameMainActivity activity = startGame();
        AgreementDialog3 dialog = new AgreementDialog3();
        dialog.setData(JsonUtils.fromJson("{\"user_once_detail\":{\"game_text2\":\"协议已更新\"}}", InitBeforeBean.DataDTO.class));
        StringBuilder answer = new StringBuilder();
        dialog.setListener(new AgreementDialog3.AgreementListener() {
            @Override
            public void onAgree() {
                answer.append("agree");
            }

            @Override
            public void onDisagree() {
                answer.append("disagree");
            }
        });
        dialog.show(activity.getFragmentManager(), "AgreementDialog3");
        View agreement = await("AgreementDialog3", "eltator_tv_dialog_right");
        assertEquals("我知道了", text(agreement, "eltator_tv_dialog_right"));
        tap(agreement, "eltator_tv_dialog_right");
        assertEquals("agree", answer.toString());
    }

    @Test
    public void job1PermissionTipThenSystemRequest() {
        GameMainActivity activity = UnityHost.launch();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        GameMainActivity.initGame(1);
        tap(await("AgreementDialog3"), "eltator_tv_dialog_lift");
        View tip = await("PolicyPermissionRequestTipDialog");
        assertEquals("用于保存账号和下载更新", text(tip, "eltator_tv_dialog_content"));
        tap(tip, "eltator_tv_dialog_right");
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("PermissionFlowController") != null, 5000);
        assertNull(message("initSuc"));
        // the player allows it in the system dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        activity.getFragmentManager().findFragmentByTag("PermissionFlowController").onRequestPermissionsResult(20500,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("initSuc", awaitMessage("initSuc"));
    }

    @Test
    public void job2InitRefusedThenRetry() {
        GameServer.CONFIG.put("maintenance", "停服维护中");
        try {
            UnityHost.launch();
            GameMainActivity.initGame(1);
            tap(await("AgreementDialog3"), "eltator_tv_dialog_lift");
            View fail = await("initFailDialog");
            assertTrue(text(fail, "eltator_tv_dialog_content").contains(GameServer.E_CLOSED + "\n停服维护中"));
            assertNull(message("initSuc"));
            GameServer.CONFIG.remove("maintenance");
            tap(fail, "eltator_tv_dialog_lift");
            assertEquals("initSuc", awaitMessage("initSuc"));
        } finally {
            GameServer.CONFIG.remove("maintenance");
        }
    }

    @Test
    public void job3AnnouncementBeforeLogin() {
        String url = "https://api.gamesdk.example/notice/1.html";
        GameServer.NOTICES.add(Map.of("title", "开服公告", "content", "新服开启", "url", url, "push_time", "1765000000"));
        try {
            startGame();
            await(url);
            assertEquals("NoticeDialogFragment", GameMainActivity.currentActivity.getFragmentManager().findFragmentByTag(url).getClass().getSimpleName());
        } finally {
            GameServer.NOTICES.clear();
        }
    }

    @Test
    public void job4ForcedUpdateDownloads() throws Exception {
        Object release = GameServer.CONFIG.get("release");
        String apk = "https://apisdk.example/download/game_600.apk";
        GameServer.CONFIG.put("release", Map.of("version_code", 600, "sdk_version_name", "6.0.0", "update_type", "3",
                "download_type", "0", "download_path", apk, "update_tip", "新版本已发布"));
        try {
            GameMainActivity activity = startGame();
            View update = await("versionUpdateDialog");
            assertEquals("新版本已发布", text(update, "eltator_tv_version_upgrade"));
            // forced: no close button
            assertFalse(view(update, "eltator_iv_close_dia").isShown());
            // the device's download provider
            PackageInfo downloads = new PackageInfo();
            downloads.packageName = "com.android.providers.downloads";
            shadowOf(activity.getPackageManager()).installPackage(downloads);
            tap(update, "eltator_tv_confirm");
            await("downLoadDialog");
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(TwDownLoadService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(TwDownLoadService.class, started).create().startCommand(0, 1);
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = (Long) SPUtils.get(activity, "downloadTaskId", 0L);
            assertEquals(apk, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        } finally {
            GameServer.CONFIG.put("release", release);
        }
    }

    @Test
    public void job5BackKeyExit() {
        GameMainActivity activity = startGame();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("退出确认") != null, 5000);
        DialogFragment exit = (DialogFragment) activity.getFragmentManager().findFragmentByTag("退出确认");
        assertNull(message("exitResult"));
        ((AlertDialog) exit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("true", awaitMessage("exitResult"));
        // one answer: onKeyDown skips super, so the key never reaches onBackPressed (no second exit, no finish)
        assertEquals(List.of("U3D_Mediation/initSuc/initSuc", "U3D_Mediation/exitResult/true"), UnityPlayer.messages);
        assertFalse(activity.isFinishing());

        // without ELTATOR_SHOW_EXIT_DIALOG: no dialog
        UnityPlayer.messages.clear();
        Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        meta.putString("ELTATOR_SHOW_EXIT_DIALOG", "false");
        try {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals("true", awaitMessage("exitResult"));
        } finally {
            meta.putString("ELTATOR_SHOW_EXIT_DIALOG", "true");
        }

        // the system's back callback asks the same way and leaves the game running
        activity.onBackPressed();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("退出确认") != null, 5000);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void job6AgreementOnDemand() {
        startGame();
        TwAPI.getInstance().showAgreementDialog();
        View agreement = await("TwAgreementDialog2");
        assertEquals("您已同意《用户服务协议》和《隐私政策》。", text(agreement, "eltator_tv_content"));
        assertTrue(view(agreement, "eltator_btn_ok").isShown());
        tap(agreement, "eltator_btn_ok");
        assertTrue(TwAPI.getInstance().getAgreement().contains("\"game_title\":\"用户服务协议与隐私政策\""));
    }

    @Test
    public void job7LifecycleReachesSdk() {
        GameMainActivity activity = startGame();
        LogUtil.DEBUG = true;
        ShadowLog.clear();
        try {
            activity.onPause();
            activity.onSaveInstanceState(new Bundle());
            activity.onStop();
            activity.onRestart();
            activity.onStart();
            activity.onResume();
            activity.onNewIntent(new Intent());
            activity.onConfigurationChanged(new Configuration());
            activity.onWindowFocusChanged(true);
            activity.onActivityResult(1, 0, null);
            activity.onDestroy();
        } finally {
            LogUtil.DEBUG = false;
        }
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("eltator")) {
            logs.append(item.msg).append('\n');
        }
        for (String call : new String[]{"onPause", "onSaveInstanceState", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onConfigurationChanged", "onWindowFocusChanged", "onDestroy"}) {
            assertTrue(call, logs.toString().contains("sdk " + call));
        }
    }
}
