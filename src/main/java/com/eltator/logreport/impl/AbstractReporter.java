package com.eltator.logreport.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.logreport.IReport;

import org.json.JSONObject;

public abstract class AbstractReporter implements IReport {

    /**
     * 初始化上报SDK
     *
     * @param application
     */
    @Override
    public void initLogReport(Context application) {
    }

    /**
     * onActivityResult 上报
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Configuration 改变
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    /**
     * onCreate 上报
     *
     * @param activity
     * @param savedInstanceState
     */
    @Override
    public void onCreateReport(Context activity, Bundle savedInstanceState) {

    }

    /**
     * onDestroy 上报
     */
    @Override
    public void onDestroyReport() {

    }

    /**
     * 退出SDK
     */
    @Override
    public void onExitResult() {

    }

    /**
     * 间隔上报
     *
     * @param type
     * @param json
     */
    @Override
    public void onIntervalReport(String type, JSONObject json) {

    }

    /**
     * 启动页 onCreate 上报
     *
     * @param activity
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {

    }

    /**
     * 启动页 onNewIntent 上报
     *
     * @param intent
     */
    @Override
    public void onLauncherNewIntentReport(Intent intent) {

    }

    /**
     * 启动页 onResume 上报
     *
     * @param activity
     */
    @Override
    public void onLauncherResumeReport(Activity activity) {

    }

    /**
     * 登录回调上报
     *
     * @param uid
     * @param token
     */
    @Override
    public void onLoginResult(String uid, String token) {

    }

    /**
     * 退出账号上报
     */
    @Override
    public void onLogoutResult() {

    }

    /**
     * onNewIntent 上报
     *
     * @param intent
     */
    @Override
    public void onNewIntentReport(Intent intent) {

    }

    /**
     * 下单回调上报
     *
     * @param twPayParams
     */
    @Override
    public void onOrderReport(TWPayParams twPayParams) {

    }

    /**
     * onPause 上报
     */
    @Override
    public void onPauseReport() {

    }

    /**
     * 充值回调上报
     *
     * @param twPayParams
     * @param orderNo
     * @param isSuccess
     */
    @Override
    public void onPayReport(TWPayParams twPayParams, String orderNo, boolean isSuccess) {

    }

    /**
     * 注册错误回调上报
     *
     * @param errorCode
     * @param errorMessage
     */
    @Override
    public void onRegisterErrorReport(int errorCode, String errorMessage) {

    }

    /**
     * 注册回调上报
     *
     * @param uid
     * @param username
     */
    @Override
    public void onRegisterReport(String uid, String username) {

    }

    /**
     * 普通上报
     *
     * @param type
     * @param json
     */
    @Override
    public void onReport(String type, JSONObject json) {

    }

    /**
     * onRequestPermissionsResult 上报
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * onRestart 上报
     */
    @Override
    public void onRestartReport() {

    }

    /**
     * onResume 上报
     */
    @Override
    public void onResumeReport() {

    }

    /**
     * 留存率上报
     *
     * @param type
     * @param value
     */
    @Override
    public void onRetainedReport(String type, String value) {

    }

    /**
     * onSaveInstanceState 上报
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    /**
     * onStop 上报
     */
    @Override
    public void onStopReport() {

    }

    /**
     * 模拟器检测上报
     */
    @Override
    public void simulationReport() {

    }

    /**
     * 上报角色信息
     *
     * @param context
     * @param extraData
     */
    @Override
    public void submitExtendData(Activity context, TWUserExtraData extraData) {

    }
}
