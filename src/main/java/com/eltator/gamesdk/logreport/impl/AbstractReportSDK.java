/*
 * Gives an IReport that fans out every callback to a list of reporters. Subclasses register
 * concrete reporters with addReport. Each lifecycle, account, payment and custom-event call is
 * then passed on to the shared Reporters instance, which calls every registered reporter in order.
 * The three launcher callbacks are the exception: they are left empty here, so registered
 * reporters never get them through this class unless a subclass overrides them.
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
 * @Description: The AbstractReportSDK class
 */
public abstract class AbstractReportSDK implements IReport {

    /**
     * Created once in the constructor and never replaced, so every forwarding method below works
     * on the same list of reporters for the whole life of this object.
     */
    private final Reporters reporters;

    /**
     * Builds the Reporters before any subclass constructor body runs, so a subclass may call
     * addReport from its own constructor.
     */
    public AbstractReportSDK() {
        reporters = new Reporters();
    }

    /**
     * Appends the reporter; adding the same one twice makes it receive every later event twice,
     * and events sent before it was added are not replayed to it.
     */
    public void addReport(IReport report) {
        // reporters is final and assigned in the constructor, so once construction has finished
        // this check always passes.
        if (reporters != null) {
            reporters.setReport(report);
        }
    }

    @Override
    public void initLogReport(Context context) {
        if (reporters != null) {
            reporters.initLogReport(context);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        if (reporters != null) {
            reporters.onCreateReport(context, savedInstanceState);
        }
    }

    @Override
    public void onResumeReport() {
        if (reporters != null) {
            reporters.onResumeReport();
        }
    }

    @Override
    public void onPauseReport() {
        if (reporters != null) {
            reporters.onPauseReport();
        }
    }

    @Override
    public void onStopReport() {
        if (reporters != null) {
            reporters.onStopReport();
        }
    }

    @Override
    public void onRestartReport() {
        if (reporters != null) {
            reporters.onRestartReport();
        }
    }

    /**
     * Left empty on purpose, not forwarded: Reporters does implement launcher dispatch, but it is
     * reached only if a subclass overrides this method and calls it.
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {}

    @Override
    public void onLauncherResumeReport(Activity activity) {}

    @Override
    public void onLauncherNewIntentReport(Intent newIntent) {}

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reporters != null) {
            reporters.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reporters != null) {
            reporters.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (reporters != null) {
            reporters.onNewIntentReport(intent);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reporters != null) {
            reporters.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reporters != null) {
            reporters.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyReport() {
        if (reporters != null) {
            reporters.onDestroyReport();
        }
    }

    @Override
    public void onRegisterReport(String uname, String userid) {
        if (reporters != null) {
            reporters.onRegisterReport(uname, userid);
        }
    }

    @Override
    public void onLoginResult(String uname, String userid) {
        if (reporters != null) {
            reporters.onLoginResult(uname, userid);
        }
    }

    @Override
    public void onRetainedReport(String uname, String userid) {
        if (reporters != null) {
            reporters.onRetainedReport(uname, userid);
        }
    }

    @Override
    public void onOrderReport(TWPayParams payParams) {
        if (reporters != null) {
            reporters.onOrderReport(payParams);
        }
    }

    /**
     * The channel and success flag pass through unchanged, so every reporter sees the same outcome
     * for one payment.
     */
    @Override
    public void onPayReport(TWPayParams payParams, String payChannel, boolean is_success) {
        if (reporters != null) {
            reporters.onPayReport(payParams, payChannel, is_success);
        }
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        if (reporters != null) {
            reporters.onRegisterErrorReport(ret, msg);
        }
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        if (reporters != null) {
            reporters.submitExtendData(activity, extraData);
        }
    }

    @Override
    public void onLogoutResult() {
        if (reporters != null) {
            reporters.onLogoutResult();
        }
    }

    @Override
    public void onExitResult() {
        if (reporters != null) {
            reporters.onExitResult();
        }
    }

    @Override
    public void simulationReport() {
        if (reporters != null) {
            reporters.simulationReport();
        }
    }

    @Override
    public void onRealNameSuccess() {
        if (reporters != null) {
            reporters.onRealNameSuccess();
        }
    }

    /**
     * The same JSONObject instance goes on to Reporters and from there to each reporter, so a
     * change one reporter makes to it is seen by the reporters called after it.
     */
    @Override
    public void onReport(String action, JSONObject paramsJsObj){
        if (reporters != null) {
            reporters.onReport(action,paramsJsObj);
        }
    }

    /**
     * Forwarded exactly like onReport; any difference between the two calls lies in how each
     * reporter implements them.
     */
    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj){
        if (reporters != null) {
            reporters.onIntervalReport(action,paramsJsObj);
        }
    }
}
