/*
 * Declares the callbacks a reporter implements to receive game events: Activity lifecycle steps,
 * launcher Activity steps, permission results, login, register, logout and exit results, order and
 * pay events, role data, and free-form events with a JSONObject payload. LogReportUtils implements
 * it and forwards each call to its LogReportSDK. Classes loaded there by name are cast to this
 * type before they are added.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;

import org.json.JSONObject;

public interface IReport {

    void onConfigurationChangedReport(Configuration newConfig);

    void onActivityResultReport(int requestCode, int resultCode, Intent data);


    void onOrderReport(TWPayParams params);

    /**
     * pySuccess carries the outcome; payWay is passed through as given.
     */
    void onPayReport(TWPayParams params, String payWay, boolean pySuccess);


    void onCreateReport(Context context, Bundle savedInstanceState);

    void onPauseReport();

    void onResumeReport();

    void simulationReport();

    void onNewIntentReport(Intent intent);

    void onSaveInstanceStateReport(Bundle outState);


    void onStopReport();

    void onRestartReport();

    void onDestroyReport();


    void onLauncherCreateReport(Activity activity);

    void onLauncherNewIntentReport(Intent intent);

    void onLauncherResumeReport(Activity activity);


    void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults);

    void onLoginResult(String accountId, String token);

    void onRegisterReport(String accountId, String token);

    void onRegisterErrorReport(int retcode, String msg);

    void onLogoutResult();

    void onExitResult();

    /**
     * onReport and onIntervalReport share one signature, and the one-argument onIntervalReport in
     * LogReportUtils passes null for eventMap.
     */
    void onReport(String event, JSONObject eventMap);

    void onIntervalReport(String event, JSONObject eventMap);

    void onRetainedReport(String key, String value);

    void submitExtendData(Activity activity, TWUserExtraData roleBean);

    void initLogReport(Context appContext);

}
