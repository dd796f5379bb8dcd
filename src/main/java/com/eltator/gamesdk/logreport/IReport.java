/*
 * Declares the reporting hooks a log-report implementation supplies: one per Activity lifecycle
 * callback, plus launcher-activity create, new-intent and resume, and permission results. It also
 * covers game events for register, register errors, login, payment, order, role data, logout,
 * exit, real-name success, and custom one-off or interval reports with JSON parameters. It holds
 * no state and fixes no call order; callers decide when each hook fires.
 */
package com.eltator.gamesdk.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;

import org.json.JSONObject;

public interface IReport {

    /**
     * Takes no arguments, so whatever it reports must come from state the implementation already
     * holds.
     */
    void simulationReport();

    /**
     * 初始化LogReport
     */
    void initLogReport(Context context);

    /**
     * onCreate
     */
    void onCreateReport(Context activity, Bundle savedInstanceState);

    /**
     * onResume
     */
    void onResumeReport();

    /**
     * onPause
     */
    void onPauseReport();

    /**
     * NewIntent
     */
    void onNewIntentReport(Intent mIntent);

    /**
     * onActivityResult
     */
    void onActivityResultReport(int requestCode, int resultCode, Intent mIntent);

    /**
     * onStop
     */
    void onStopReport();

    /**
     * onDestroy
     */
    void onDestroyReport();

    /**
     * onRestart
     */
    void onRestartReport();

    /**
     * onConfigurationChanged
     */
    void onConfigurationChangedReport(Configuration newConfig);

    /**
     * onSaveInstanceState
     */
    void onSaveInstanceStateReport(Bundle outState);

    /**
     * onLauncherCreate
     */
    void onLauncherCreateReport(Activity activity);

    /**
     * onLauncherNewIntent
     */
    void onLauncherNewIntentReport(Intent newIntentm);

    /**
     * onLauncherResume
     */
    void onLauncherResumeReport(Activity activity);

    /**
     * onRequestPermissionsResult
     */
    void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 游戏接入 注册上报
     */
    void onRegisterReport(String type, String msg);

    /**
     * 游戏接入 注册失败上报  ret code , msg error msg
     */
    void onRegisterErrorReport(int ret, String msg);


    /**
     * Takes two plain strings with no typed payload, so their format is settled between caller and
     * implementation.
     */
    void onRetainedReport(String msgL, String msgP);

    /**
     * 游戏接入 登录结果上报
     */
    void onLoginResult(String msg, String mParameters);

    /**
     * 支付结果上报
     */
    void onPayReport(TWPayParams params, String msg, boolean mParameters);

    /**
     * 提交下单数据
     */
    void onOrderReport(TWPayParams params);

    /**
     * 上报 游戏接入 角色信息
     */
    void submitExtendData(Activity activity, TWUserExtraData data);

    /**
     * Unlike onLoginResult, carries no message or parameters, so an implementation can report only
     * that a logout happened.
     */
    void onLogoutResult();

    /**
     * 上传退出结果数据
     */
    void onExitResult();

    /**
     * 实名制成功
     */
    void onRealNameSuccess();

    /**
     * 游戏自定义上报
     */
    void onReport(String msg, JSONObject mParameters);

    /**
     * 游戏自定义间隔上报
     */
    void onIntervalReport(String msg, JSONObject mParameters);
}
