/*
 * Holds an ordered list of IReport instances and broadcasts every IReport callback to each of them
 * in turn. setReport appends to the list, and each callback walks it with a for-each loop.
 * Reporters therefore receive events in the order they were registered, and an empty list makes
 * every call a no-op. The constructor is package-private, so only classes in this package, such as
 * AbstractReportSDK, can create one. A reporter that throws ends the loop, so the reporters after
 * it miss that event.
 */
package com.eltator.logreport.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.logreport.IReport;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements IReport itself, so a Reporters can be passed to setReport of another Reporters and
 * nest broadcasts.
 */
public class Reporters implements IReport {
    /**
     * ArrayList keeps insertion order and allows duplicates. It is not synchronized, so adding and
     * broadcasting from different threads at once needs outside locking.
     */
    private ArrayList<IReport> reports = new ArrayList<>();

    /**
     * The list starts empty; nothing is delivered until setReport has been called.
     */
    Reporters() {
    }

    @Override
    public void initLogReport(Context application) {
        // Calls run one after another on the calling thread: with reporters A then B, B's
        // initLogReport starts only after A's returns.
        for (IReport report : reports) {
            report.initLogReport(application);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        for (IReport report : reports) {
            report.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        for (IReport report : reports) {
            report.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onCreateReport(Context activity, Bundle savedInstanceState) {
        for (IReport report : reports) {
            report.onCreateReport(activity, savedInstanceState);
        }
    }

    @Override
    public void onDestroyReport() {
        for (IReport report : reports) {
            report.onDestroyReport();
        }
    }

    @Override
    public void onExitResult() {
        for (IReport report : reports) {
            report.onExitResult();
        }
    }

    @Override
    public void onIntervalReport(String type, JSONObject json) {
        for (IReport report : reports) {
            report.onIntervalReport(type, json);
        }
    }

    @Override
    public void onLauncherCreateReport(Activity activity) {
        for (IReport report : reports) {
            // This class forwards the launcher callbacks, unlike AbstractReportSDK, so calling
            // them on a Reporters directly reaches every registered reporter.
            report.onLauncherCreateReport(activity);
        }
    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {
        for (IReport report : reports) {
            report.onLauncherNewIntentReport(intent);
        }
    }

    @Override
    public void onLauncherResumeReport(Activity activity) {
        for (IReport report : reports) {
            report.onLauncherResumeReport(activity);
        }
    }

    @Override
    public void onLoginResult(String uid, String token) {
        for (IReport report : reports) {
            report.onLoginResult(uid, token);
        }
    }

    @Override
    public void onLogoutResult() {
        for (IReport report : reports) {
            report.onLogoutResult();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        for (IReport report : reports) {
            report.onNewIntentReport(intent);
        }
    }

    @Override
    public void onOrderReport(TWPayParams twPayParams) {
        for (IReport report : reports) {
            report.onOrderReport(twPayParams);
        }
    }

    @Override
    public void onPauseReport() {
        for (IReport report : reports) {
            report.onPauseReport();
        }
    }

    @Override
    public void onPayReport(TWPayParams twPayParams, String orderNo, boolean isSuccess) {
        for (IReport report : reports) {
            // All three arguments reach every reporter unchanged; with no reporters registered,
            // the payment result is simply dropped.
            report.onPayReport(twPayParams, orderNo, isSuccess);
        }
    }

    @Override
    public void onRegisterErrorReport(int errorCode, String errorMessage) {
        for (IReport report : reports) {
            report.onRegisterErrorReport(errorCode, errorMessage);
        }
    }

    @Override
    public void onRegisterReport(String uid, String username) {
        for (IReport report : reports) {
            report.onRegisterReport(uid, username);
        }
    }

    @Override
    public void onReport(String type, JSONObject json) {
        for (IReport report : reports) {
            report.onReport(type, json);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        for (IReport report : reports) {
            // The same arrays go to every reporter, so a reporter that writes into grantResults
            // changes what the later reporters read.
            report.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestartReport() {
        for (IReport report : reports) {
            report.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        for (IReport report : reports) {
            report.onResumeReport();
        }
    }

    @Override
    public void onRetainedReport(String type, String value) {
        for (IReport report : reports) {
            report.onRetainedReport(type, value);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        for (IReport report : reports) {
            report.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onStopReport() {
        for (IReport report : reports) {
            report.onStopReport();
        }
    }

    /**
     * Appends without checks: a duplicate is kept and gets each event twice, and a null entry
     * makes the next broadcast throw NullPointerException when the loop reaches it. Calling this
     * from inside a reporter callback during a broadcast makes the ArrayList iterator throw
     * ConcurrentModificationException on its next step.
     */
    public void setReport(IReport report) {
        reports.add(report);
    }

    @Override
    public void simulationReport() {
        // The event carries no data, so any detection result has to come from each reporter
        // itself.
        for (IReport report : reports) {
            report.simulationReport();
        }
    }

    @Override
    public void submitExtendData(Activity context, TWUserExtraData extraData) {
        for (IReport report : reports) {
            report.submitExtendData(context, extraData);
        }
    }
}
