/*
 * Serves as the base of a log-reporting SDK that passes each reporting event on to a list of
 * registered reporters. Each IReport callback checks the shared Reporters instance and forwards
 * its arguments unchanged. A call such as onPayReport(params, "A1", true) therefore reaches every
 * reporter added through addReport, in the order they were added. Reporters must be added before
 * the events they should see, since earlier events are not replayed. The three launcher callbacks
 * have empty bodies and forward nothing.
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

import org.json.JSONObject;

/**
 * Declared abstract, so only a subclass can be created; a subclass may override any callback,
 * including the empty launcher ones, to act around the forwarding.
 */
public abstract class AbstractReportSDK implements IReport {
    /**
     * Created with each instance and not reassigned in this class, so every callback of one
     * instance works on the same reporter list.
     */
    private Reporters reporters = new Reporters();

    /**
     * 添加上报
     * @param report
     */
    public void addReport(IReport report) {
        // Registration only appends: a reporter added twice is kept twice and then receives each
        // event twice.
        if (reporters != null) {
            reporters.setReport(report);
        }
    }

    /**
     * 初始化上报SDK
     * @param application
     */
    @Override
    public void initLogReport(Context application) {
        // A reporter added after this call never gets initLogReport from here, so reporters should
        // be added first.
        if (reporters != null) {
            reporters.initLogReport(application);
        }
    }

    /**
     * onActivityResult 上报
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        // Request and result codes pass through untouched, so each reporter sees every code and
        // has to pick out its own.
        if (reporters != null) {
            reporters.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    /**
     * Configuration 改变
     * @param newConfig
     */
    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reporters != null) {
            reporters.onConfigurationChangedReport(newConfig);
        }
    }

    /**
     * onCreate 上报
     * @param activity
     * @param savedInstanceState
     */
    @Override
    public void onCreateReport(Context activity, Bundle savedInstanceState) {
        // The parameter is typed Context rather than Activity, so a reporter cannot assume it
        // holds an Activity without checking.
        if (reporters != null) {
            reporters.onCreateReport(activity, savedInstanceState);
        }
    }

    /**
     * onDestroy 上报
     */
    @Override
    public void onDestroyReport() {
        if (reporters != null) {
            reporters.onDestroyReport();
        }
    }

    /**
     * 退出SDK
     */
    @Override
    public void onExitResult() {
        if (reporters != null) {
            reporters.onExitResult();
        }
    }

    /**
     * 间隔上报
     * @param type
     * @param json
     */
    @Override
    public void onIntervalReport(String type, JSONObject json) {
        // type and json reach every reporter as the same objects, so a reporter that edits the
        // JSONObject changes what the reporters after it see.
        if (reporters != null) {
            reporters.onIntervalReport(type,json);
        }
    }

    /**
     * 启动页 onCreate 上报
     * @param activity
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {

    }

    /**
     * 启动页 onNewIntent 上报
     * @param intent
     */
    @Override
    public void onLauncherNewIntentReport(Intent intent) {

    }

    /**
     * 启动页 onResume 上报
     * @param activity
     */
    @Override
    public void onLauncherResumeReport(Activity activity) {

    }

    /**
     * 登录回调上报
     * @param uid
     * @param token
     */
    @Override
    public void onLoginResult(String uid, String token) {
        // Nothing about the login is kept in this class; a reporter that needs uid or token later
        // must store them itself.
        if (reporters != null) {
            reporters.onLoginResult(uid, token);
        }
    }

    /**
     * 退出账号上报
     */
    @Override
    public void onLogoutResult() {
        if (reporters != null) {
            reporters.onLogoutResult();
        }
    }

    /**
     * onNewIntent 上报
     * @param intent
     */
    @Override
    public void onNewIntentReport(Intent intent) {
        if (reporters != null) {
            reporters.onNewIntentReport(intent);
        }
    }

    /**
     * 下单回调上报
     * @param twPayParams
     */
    @Override
    public void onOrderReport(TWPayParams twPayParams) {
        // The same TWPayParams object goes to each reporter in turn, so changes one reporter makes
        // to it are visible to the ones after it.
        if (reporters != null) {
            reporters.onOrderReport(twPayParams);
        }
    }

    /**
     * onPause 上报
     */
    @Override
    public void onPauseReport() {
        if (reporters != null) {
            reporters.onPauseReport();
        }
    }

    /**
     * 充值回调上报
     * @param twPayParams
     * @param orderNo
     * @param isSuccess
     */
    @Override
    public void onPayReport(TWPayParams twPayParams, String orderNo, boolean isSuccess) {
        // isSuccess is passed as is, so failed and successful payments arrive through the same
        // call and each reporter decides what to record.
        if (reporters != null) {
            reporters.onPayReport(twPayParams, orderNo, isSuccess);
        }
    }

    /**
     * 注册错误回调上报
     * @param errorCode
     * @param errorMessage
     */
    @Override
    public void onRegisterErrorReport(int errorCode, String errorMessage) {
        if (reporters != null) {
            reporters.onRegisterErrorReport(errorCode, errorMessage);
        }
    }

    /**
     * 注册回调上报
     * @param uid
     * @param username
     */
    @Override
    public void onRegisterReport(String uid, String username) {
        if (reporters != null) {
            reporters.onRegisterReport(uid, username);
        }
    }

    /**
     * 普通上报
     * @param type
     * @param json
     */
    @Override
    public void onReport(String type, JSONObject json) {
        if (reporters != null) {
            reporters.onReport(type, json);
        }
    }

    /**
     * onRequestPermissionsResult 上报
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arrays are passed by reference, not copied, so every
        // reporter reads the same arrays.
        if (reporters != null) {
            reporters.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    /**
     * onRestart 上报
     */
    @Override
    public void onRestartReport() {
        if (reporters != null) {
            reporters.onRestartReport();
        }
    }

    /**
     * onResume 上报
     */
    @Override
    public void onResumeReport() {
        if (reporters != null) {
            reporters.onResumeReport();
        }
    }

    /**
     * 留存率上报
     * @param type
     * @param value
     */
    @Override
    public void onRetainedReport(String type, String value) {
        if (reporters != null) {
            reporters.onRetainedReport(type,value);
        }
    }

    /**
     * onSaveInstanceState 上报
     * @param outState
     */
    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        // outState is the Bundle being saved, so anything a reporter puts into it is kept with the
        // saved state, and later reporters can see earlier entries.
        if (reporters != null) {
            reporters.onSaveInstanceStateReport(outState);
        }
    }

    /**
     * onStop 上报
     */
    @Override
    public void onStopReport() {
        if (reporters != null) {
            reporters.onStopReport();
        }
    }

    /**
     * 模拟器检测上报
     */
    @Override
    public void simulationReport() {
        if (reporters != null) {
            reporters.simulationReport();
        }
    }

    /**
     * 上报角色信息
     * @param context
     * @param extraData
     */
    @Override
    public void submitExtendData(Activity context, TWUserExtraData extraData) {
        // The Activity and extra data are handed on as the same objects to each reporter, in
        // registration order.
        if (reporters != null) {
            reporters.submitExtendData(context, extraData);
        }
    }

}
