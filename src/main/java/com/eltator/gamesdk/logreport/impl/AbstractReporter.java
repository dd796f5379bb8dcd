/*
 * Gives a do-nothing body for every IReport method, so a concrete reporter overrides only the
 * callbacks it cares about. Any callback it does not override is received and silently dropped.
 */
package com.eltator.gamesdk.logreport.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.logreport.IReport;

import org.json.JSONObject;

/**
 * @Description: The AbstractReporter class
 */
public abstract class AbstractReporter implements IReport {
    /**
     * A public compile-time constant, so subclasses and other classes can read it without a
     * reporter instance, and its value is copied into them when they are compiled.
     */
    public static final String TAG_REPORT = "eltator_media_report";

    @Override
    public void initLogReport(Context context) {}

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {}

    @Override
    public void onResumeReport() {}

    @Override
    public void onPauseReport() {}

    @Override
    public void onStopReport() {}

    @Override
    public void onRestartReport() {}

    @Override
    public void onLauncherCreateReport(Activity activity) {}

    @Override
    public void onLauncherResumeReport(Activity activity) {}

    @Override
    public void onLauncherNewIntentReport(Intent newIntent) {}

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {}

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {}

    @Override
    public void onNewIntentReport(Intent intent) {}

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void onDestroyReport() {}

    @Override
    public void onRegisterReport(String uname, String userid) {}

    @Override
    public void onLoginResult(String uname, String userid) {}

    @Override
    public void onRetainedReport(String uname, String userid) {}

    /**
     * An empty default, as for every callback here: a reporter that does not override it ignores
     * order events even though Reporters still calls it.
     */
    @Override
    public void onOrderReport(TWPayParams mPayParams) {}

    @Override
    public void onPayReport(TWPayParams payParams, String payChannel, boolean is_success) {}

    @Override
    public void onRegisterErrorReport(int ret, String msg) {}

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {}

    @Override
    public void onLogoutResult() {}

    @Override
    public void onExitResult() {}

    @Override
    public void simulationReport() {}

    @Override
    public void onRealNameSuccess() {}

    /**
     * With this empty default, a subclass that does not override it drops every custom action
     * event passed to it.
     */
    @Override
    public void onReport(String action, JSONObject paramsJsObj) {}

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {}
}
