/*
 * Keeps an ordered list of IReport objects and forwards each IReport call to all of them.
 * Reporters are called in the order setReport added them. AbstractReportSDK owns one instance and
 * passes its callbacks here. There is no error handling, so an exception thrown by one reporter
 * ends the loop, and the reporters after it miss that event.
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

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Description: The Reporters class
 */
public class Reporters implements IReport {

    /**
     * ArrayList keeps insertion order and accepts duplicates and null; a null entry makes the next
     * dispatch throw NullPointerException when it reaches that entry.
     */
    private final ArrayList<IReport> reports = new ArrayList<>();

    /**
     * Package-private, so only classes in this impl package, such as AbstractReportSDK, can create
     * the list.
     */
    Reporters() {}

    /**
     * Appends rather than replaces, despite the name; calling it from inside a reporter callback
     * while a loop below is iterating makes the for-each iterator throw
     * ConcurrentModificationException.
     */
    public void setReport(IReport report) {
        reports.add(report);
    }

    @Override
    public void initLogReport(Context context) {
        // Each reporter gets the same Context; with no reporters added, the loop does nothing and
        // the call has no effect.
        for (IReport report : reports) {
            report.initLogReport(context);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        for (IReport report : reports) {
            report.onCreateReport(context, savedInstanceState);
        }
    }

    @Override
    public void onResumeReport() {
        for (IReport report : reports) {
            report.onResumeReport();
        }
    }

    @Override
    public void onPauseReport() {
        for (IReport report : reports) {
            report.onPauseReport();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        for (IReport report : reports) {
            report.onNewIntentReport(intent);
        }
    }

    @Override
    public void onStopReport() {
        for (IReport report : reports) {
            report.onStopReport();
        }
    }

    @Override
    public void onRestartReport() {
        for (IReport report : reports) {
            report.onRestartReport();
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        for (IReport report : reports) {
            report.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        for (IReport report : reports) {
            report.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        for (IReport report : reports) {
            report.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    /**
     * The launcher dispatch methods work like the others, but AbstractReportSDK's own launcher
     * methods are empty and do not call them.
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {
        for (IReport report : reports) {
            report.onLauncherCreateReport(activity);
        }
    }

    @Override
    public void onLauncherNewIntentReport(Intent newIntent) {
        for (IReport report : reports) {
            report.onLauncherNewIntentReport(newIntent);
        }
    }

    @Override
    public void onLauncherResumeReport(Activity activity) {
        for (IReport report : reports) {
            report.onLauncherResumeReport(activity);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        for (IReport report : reports) {
            report.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyReport() {
        for (IReport report : reports) {
            report.onDestroyReport();
        }
    }

    @Override
    public void onRegisterReport(String uname, String userid) {
        for (IReport report : reports) {
            report.onRegisterReport(uname, userid);
        }
    }

    @Override
    public void onLoginResult(String uname,String userid) {
        for (IReport report : reports) {
            report.onLoginResult(uname, userid);
        }
    }

    /**
     * The same TWPayParams object reaches each reporter in turn, so one reporter's changes to it
     * are visible to the next.
     */
    @Override
    public void onOrderReport(TWPayParams order) {
        for (IReport report : reports) {
            report.onOrderReport(order);
        }
    }

    /**
     * The success flag is passed as given, so all reporters record the same result for one
     * payment.
     */
    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean is_success) {
        for (IReport report : reports) {
            report.onPayReport(twPayParams, payChannel, is_success);
        }
    }

    @Override
    public void onLogoutResult() {
        for (IReport report : reports) {
            report.onLogoutResult();
        }
    }

    @Override
    public void onExitResult() {
        for (IReport report : reports) {
            report.onExitResult();
        }
    }

    @Override
    public void onRetainedReport(String uname, String userid) {
        for (IReport report : reports) {
            report.onRetainedReport(uname, userid);
        }
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        for (IReport report : reports) {
            report.onRegisterErrorReport(ret, msg);
        }
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        for (IReport report : reports) {
            report.submitExtendData(activity, extraData);
        }
    }

    @Override
    public void simulationReport() {
        for (IReport report : reports) {
            report.simulationReport();
        }
    }

    @Override
    public void onRealNameSuccess() {
        for (IReport report : reports) {
            report.onRealNameSuccess();
        }
    }

    /**
     * The same action string and JSONObject instance go to every reporter; an exception from one
     * stops delivery to the rest.
     */
    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        for (IReport report : reports) {
            report.onReport(action,paramsJsObj);
        }
    }

    /**
     * Same fan-out as onReport, with the same shared JSONObject, so any reporter that changes it
     * affects the reporters called after it.
     */
    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        for (IReport report : reports) {
            report.onIntervalReport(action,paramsJsObj);
        }
    }
}
