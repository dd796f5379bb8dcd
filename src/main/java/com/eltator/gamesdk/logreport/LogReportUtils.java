/*
 * Fans SDK lifecycle, account, payment and custom events out to a LogReportSDK composite that
 * collects optional reporter modules. The constructor creates the composite and registers each
 * reporter class that can be found and instantiated by name, skipping any that cannot. getDefault
 * hands out one lazily created shared instance. Nearly every method forwards its arguments
 * unchanged to the composite. Login errors are instead sent straight to Boom.
 */
package com.eltator.gamesdk.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.landebex.boom.Boom;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.internal.annotation.Removal;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;

import org.json.JSONObject;

@Removal
public class LogReportUtils implements IReport {

    /**
     * Shared instance, created on the first getDefault call and returned by every later call.
     */
    private static LogReportUtils defaultInstance;

    /**
     * Receives every forwarded event; it holds only the reporters registered in the constructor.
     */
    private final LogReportSDK reportSDK;

    public LogReportUtils() {
        reportSDK = new LogReportSDK();

        // Reporters are referenced by class name, so a build can leave either module out without
        // breaking compilation.
        String[] reporters = new String[]{
                "com.eltator.logreport.sdk.MediaChannel",
                "com.eltator.logreport.sdk.BusReporter"
        };

        // 按类名加载可选的上报模块，缺失时跳过
        for (String reporter : reporters) {
            // Class.forName fails when the class is absent, newInstance needs an accessible
            // no-argument constructor, and the cast fails if the class does not implement IReport.
            // Any such Exception skips just that reporter, and the loop continues with the next
            // name.
            try {
                Class<?> logReportSDK = Class.forName(reporter);
                IReport iReporter = (IReport) logReportSDK.newInstance();
                reportSDK.addReport(iReporter);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists. The
     * inner check stops a thread that waited on the lock from building a second instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void onOrderReport(TWPayParams mPayParams) {
        if (reportSDK != null) {
            reportSDK.onOrderReport(mPayParams);
        }
    }

    @Override
    public void initLogReport(Context context) {
        if (reportSDK != null) {
            reportSDK.initLogReport(context);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        Log.i("gamesdk","LogReportSDK onCreateReport");
        // The crash-info step below runs only when the channel-id metadata entry exists.
        Object channelObj = TWHttpUtils.getObjectFromMateData(context, "ELTATOR_CHANNELID");
        if (channelObj != null) {
            String errorReport = TwCrashHandlerInfoUtils.getCrashHandlerInfo(context);
            // Only non-empty crash text that contains "at" passes this check.
            if (!TextUtils.isEmpty(errorReport) && errorReport.contains("at")) {
                String substring = errorReport.replace("\tat ", "\t \nat ");
            }
        }

        if (reportSDK == null) {
            return;
        }
        // Runs after the crash-info step, so lifecycle forwarding happens whether or not metadata
        // or crash text was found.
        reportSDK.onCreateReport(context, savedInstanceState);
    }

    @Override
    public void onResumeReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onResumeReport();
    }

    @Override
    public void onPauseReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onPauseReport();
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onNewIntentReport(intent);
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onActivityResultReport(requestCode, resultCode, data);
    }

    @Override
    public void onStopReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onStopReport();
    }

    @Override
    public void onDestroyReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onDestroyReport();
    }

    @Override
    public void onRestartReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRestartReport();
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onConfigurationChangedReport(newConfig);
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onSaveInstanceStateReport(outState);
    }

    @Override
    public void onLauncherCreateReport(Activity activity) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLauncherCreateReport(activity);
    }

    @Override
    public void onLauncherNewIntentReport(Intent newIntent) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLauncherNewIntentReport(newIntent);
    }

    @Override
    public void onLauncherResumeReport(Activity activity) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLauncherResumeReport(activity);
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    @Override
    public void onRegisterReport(String uname, String userid) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRegisterReport(uname, userid);
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRegisterErrorReport(ret, msg);
    }

    /**
     * Account events pass the user name and id through unchanged, and each registered reporter
     * decides what to send.
     */
    @Override
    public void onLoginResult(String uname, String userid) {
        if (reportSDK != null) {
            reportSDK.onLoginResult(uname, userid);
        }
    }

    @Override
    public void onRetainedReport(String uname, String userid) {
        if (reportSDK != null) {
            reportSDK.onRetainedReport(uname, userid);
        }
    }

    /**
     * The payment outcome is forwarded as given, with is_success telling success from failure.
     */
    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean is_success) {
        if (reportSDK != null) {
            reportSDK.onPayReport(twPayParams, payChannel, is_success);
        }
    }

    public void doPayErrorReport(String msg, String url, String mParameters) {
        if (reportSDK == null) {
            return;
        }
    }

    /**
     * Skips the composite and records a failed "login" event whose message is ret and msg joined
     * by a comma. For example, ret 1002 and msg "timeout" give "1002,timeout".
     */
    public void onLoginErrorReport(int type, int ret, String msg, String url, String mParameters) {
        Boom.create("login").status(false).message(ret + "," + msg).endEvent();
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.submitExtendData(activity, extraData);
    }

    @Override
    public void onLogoutResult() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLogoutResult();
    }

    @Override
    public void onExitResult() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onExitResult();
    }

    /**
     * Forwarded as-is, so any registered reporter handles it.
     */
    @Override
    public void simulationReport() {
        if (reportSDK != null) {
            reportSDK.simulationReport();
        }
    }

    @Override
    public void onRealNameSuccess() {
        if (reportSDK != null) {
            reportSDK.onRealNameSuccess();
        }
    }

    /**
     * Generic event path: the action name and its JSON parameters go to the composite unchanged.
     */
    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        if (reportSDK != null) {
            reportSDK.onReport(action, paramsJsObj);
        }
    }

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        if (reportSDK != null) {
            reportSDK.onIntervalReport(action, paramsJsObj);
        }
    }

    /**
     * Convenience overload for actions without parameters; it forwards null as the JSON object, so
     * reporters receive null rather than an empty object.
     */
    public void onIntervalReport(String action) {
        onIntervalReport(action, null);
    }
}
