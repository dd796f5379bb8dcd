/*
 * Single entry point the game calls for reporting. getDefault hands out one shared instance, whose
 * constructor builds a LogReportSDK that starts with a TWReporter and then adds any optional
 * IReport classes found by name at runtime. Each IReport method forwards its arguments unchanged
 * to that LogReportSDK when the field is non-null. onCreateReport first uploads stored crash info
 * and deletes it after a successful reply. doPayErrorReport posts a pay error record and
 * onLoginErrorReport hands a JSON summary to SystemService, both without going through the
 * reporters.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏中的事件的上报统计相关接口
 */

public class LogReportUtils implements IReport {

    /**
     * Lazily built shared instance returned by getDefault; it stays null until the first call.
     */
    private static LogReportUtils defaultInstance;

    /**
     * Assigned first in the constructor; each callback below skips its work only when this is
     * null.
     */
    private LogReportSDK reportSDK;

    /**
     * Builds the chain in a fixed order: the LogReportSDK with its TWReporter first, then each
     * optional class in array order.
     */
    public LogReportUtils() {
        reportSDK = new LogReportSDK();
        // 可选的上报实现，类不存在时忽略
        String[] reports = new String[]{
                "com.eltator.logreport.sdk.MediaChannel",
        "com.eltator.logreport.sdk.BusReporter"};

    // Each name is tried on its own, so a failure with the first name does not stop the second
    // from loading.
    for (String report: reports){

        try {
            // Throws ClassNotFoundException when the class is not in the build, which the catch
            // below turns into a silent skip.
            Class class_name = Class.forName(report);
            // The class needs an accessible no-argument constructor and must implement IReport. A
            // failed instantiation or a ClassCastException is an Exception and is ignored, but an
            // Error such as a failed static initializer is not caught here.
            IReport ireport = (IReport) class_name.newInstance();
            // Reached only when loading and casting both succeed.
            reportSDK.addReport(ireport);

        } catch (Exception ignored) {
        }
    }
}
/**
 * Double-checked lazy init: the outer check keeps later calls lock-free, and the check inside the
 * lock stops two threads that both saw null from each building an instance.
 */
public static LogReportUtils getDefault(){
    if (defaultInstance == null) {
        synchronized (LogReportUtils.class) {
            if (defaultInstance == null) {
                defaultInstance = new LogReportUtils();
            }
        }
    }
    return defaultInstance;
}
    /**
     * url and parameters are joined with "?", so "pay/create" and "uid=7" give "pay/create?uid=7",
     * and a null parameters becomes the text "null". error_time is the current epoch milliseconds
     * as a decimal string, and type is "2", while the crash upload in onCreateReport sends "3".
     */
    public void doPayErrorReport(String msg, String url, String parameters) {
        if (reportSDK == null) {
            return;
        }
        TwHttpUtils.getInstance().post()
                .url("https://apisdk.example/log/sdkErrorLog.php")
                .addParams("msg", msg)
                .addParams("url", url + "?" + parameters)
                .addParams("type", "2")
                .addParams("error_time", System.currentTimeMillis()+"")
                .build().execute();
    }

    /***************************用户行为日志上报 start*********************************/

    /**
     * 游戏相关信息上报
     */
    @Override
    public void onIntervalReport(String event, JSONObject eventMap) {
        if (reportSDK != null) {
            reportSDK.onIntervalReport(event, eventMap);
        }
    }


    /**
     * Reporters receive null for eventMap through this overload.
     */
    public void onIntervalReport(String event) {
        onIntervalReport(event,null);
    }

    /***************************用户行为日志上报 end*********************************/

    @Override
    public void initLogReport(Context appContext) {
        // Unlike onCreateReport this takes only a Context and sends nothing of its own.
        if (reportSDK != null) {
            reportSDK.initLogReport(appContext);
        }
    }


    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        Log.i("eltator","LogReportSDK onCreateReport");

        // The crash upload runs only when getObjectFromMateData returns non-null for the
        // channel-id key; otherwise the method goes straight to forwarding.
        Object channelid = TWHttpUtils.getObjectFromMateData(context, "ELTATOR_CHANNELID");

    // 上报上次崩溃时保存的日志，成功后删除
    if (null!=channelid){
        String info = TwCrashHandlerInfoUtils.getCrashHandlerInfo(context);
        if (!TextUtils.isEmpty(info)) {

            // Puts each frame's "at" on a new line, so "\tat a.B.c(B.java:5)" becomes "\t \nat
            // a.B.c(B.java:5)". Text that matches contains but has no tab-at sequence, such as
            // "data", is left unchanged.
            if (info.contains("at")) {
                info = info.replace("\tat ", "\t \nat ");
            }

            // error_time comes from the ERRORLOGTIME preference, defaulting to an empty string,
            // rather than from the current time as in doPayErrorReport.
            TwHttpUtils.getInstance().post()
                    .url("https://apisdk.example/log/sdkErrorLog.php")
                    .addParams("msg", info)
                    .addParams("type", "3")
                    .addParams("error_time", SPUtils.get(context, "ERRORLOGTIME", "").toString())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {

                        // On failure nothing is deleted, so the stored info stays for a later
                        // onCreateReport to send again.
                        @Override
                        protected void onError(int errCode, String msg) {

                        }

                        @Override
                        protected void onNext(BaseData data) {
                            // Deletion happens only once onNext delivers a BaseData reply, so the
                            // info is not removed when the request fails.
                            TwCrashHandlerInfoUtils.delCrashHandlerInfo(context);
                        }
                    });
        }
    }


        // Forwarding happens after the upload is started, and also when there is no channel id or
        // no stored info.
        if (reportSDK == null) {
            return;
        }
        reportSDK.onCreateReport(context, savedInstanceState);
    }


    @Override
    public void onDestroyReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onDestroyReport();
    }

    @Override
    public void onPauseReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onPauseReport();
    }

    @Override
    public void onRestartReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRestartReport();
    }

    @Override
    public void onResumeReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onResumeReport();
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onNewIntentReport(intent);
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onSaveInstanceStateReport(outState);
    }

    @Override
    public void onStopReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onStopReport();
    }

    @Override
    public void simulationReport() {
        if (reportSDK != null) {
            reportSDK.simulationReport();
        }
    }

    @Override
    public void onLauncherCreateReport(Activity activity) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLauncherCreateReport(activity);
    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLauncherNewIntentReport(intent);
    }

    @Override
    public void onLauncherResumeReport(Activity activity) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLauncherResumeReport(activity);
    }

    /**
     * 登录错误上报
     */
    public void onLoginErrorReport(int type, int ret,String msg,String url,String parameters) {
        JSONObject log = new JSONObject();
        try {
            log.put("ret", ret);
            log.put("msg", msg);
            log.put("url", url);
            log.put("parameters", parameters);
            // Runs only if every put succeeds; on a JSONException the trace is printed and nothing
            // is sent.
            SystemService.getInstance().upInfoToServer(type, log.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

/***************************用户登录账号信息上报 start*********************************/

    /**
     *      登录结果上报
     */
    @Override
    public void onLoginResult(String errCode, String message) {
        if (reportSDK != null) {
            reportSDK.onLoginResult(errCode, message);
        }
    }

/***************************用户登录账号信息上报 end*********************************/

    @Override
    public void onRegisterReport(String account_type, String userid) {
        if (reportSDK == null) {
            return;
        }
        // The second argument is named userid here, message in LogReportBuild and token in
        // IReport; it is forwarded unchanged whatever it holds.
        reportSDK.onRegisterReport(account_type, userid);
    }

    @Override
    public void onRegisterErrorReport(int errCode, String message) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRegisterErrorReport(errCode, message);
    }


    /**
     * 调用的时候游戏退出
     */
    @Override
    public void onExitResult() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onExitResult();
    }

    @Override
    public void onLogoutResult() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLogoutResult();
    }


    @Override
    public void onOrderReport(TWPayParams eltatorPayParams) {
        if (reportSDK != null) {
            // Order creation is reported on its own; the result arrives later through onPayReport
            // with pySuccess.
            reportSDK.onOrderReport(eltatorPayParams);
        }
    }

    /***************************支付回调 start*********************************/
    @Override
    public void onPayReport(TWPayParams eltatorPayParams, String pyResultStr, boolean pySuccess) {
        if (reportSDK != null) {
            reportSDK.onPayReport(eltatorPayParams, pyResultStr, pySuccess);
        }
    }

    /***************************支付回调 end*********************************/

    @Override
    public void onReport(String event, JSONObject eventMap) {
        if (reportSDK != null) {
            reportSDK.onReport(event, eventMap);
        }
    }
    @Override
    public void onRetainedReport(String event, String pyResultStr) {
        if (reportSDK != null) {
            reportSDK.onRetainedReport( event,  pyResultStr);
        }
    }

    @Override
    public void submitExtendData(Activity act, TWUserExtraData roleBean) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.submitExtendData(act, roleBean);
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onActivityResultReport(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onConfigurationChangedReport(newConfig);
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reportSDK == null) {
            return;
        }
        // The caller's arrays are passed on by reference.
        reportSDK.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

}
