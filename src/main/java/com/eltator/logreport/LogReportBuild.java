/*
 * Abstract base listing reporting callbacks for payment, login and register results, role data and
 * Activity lifecycle steps, each left to a subclass. Its method names overlap IReport, but it is a
 * separate type with no launcher, permission, onReport or onIntervalReport callbacks.
 * onDestroyReport, onRestartReport, onNewIntentReport and onStopReport are protected, so only
 * subclasses and code in this package can call them; the rest are public.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;

/**
 * 游戏中的事件的上报统计相关接口
 */

public abstract class LogReportBuild {

    /**
     * 支付上报
     * @param pyResultStr 支付结果信息
     * @param pySuccess true 支付成功
     */
    public abstract void onPayReport(TWPayParams eltatorPayParams, String pyResultStr, boolean pySuccess);

    /**
     * 支付前创建订单请求上报
     * @param eltatorPayParams 发起支付的信息请求参数
     */
    public abstract void onOrderReport(TWPayParams eltatorPayParams);

    /**
     * 保留用户自选事件型 的数据
     *
     */
    public abstract void onRetainedReport(String event, String pyResultStr);

    /**
     * Takes no arguments, so whatever it reports has to come from the subclass's own state.
     */
    public abstract void simulationReport();

    /**
     * 登录结果上报
     *
     */
    public abstract void onLoginResult(String errCode, String message);

    /**
     *      注册时上报
     * @param account_type  账号类型
     */
    public abstract void onRegisterReport(String  account_type, String message);

    /**
     * 注册失败时调用
     * @param errCode 错误码
     * @param message 错误信息
     */
    public abstract void onRegisterErrorReport(int errCode, String message);


    /**
     * 调用时游戏退出
     */
    public abstract void onExitResult();


    /**
     * 切换账号上报
     */
    public abstract void onLogoutResult();

    /**
     * 角色信息上报
     */
    public abstract void submitExtendData(Activity act, TWUserExtraData roleBean) ;

    /**
     * Gets only a Context, while onCreateReport takes a Context plus the saved Bundle, so a
     * subclass handles these as two separate calls.
     */
    public abstract void initLogReport(Context appContext);


    /**
     *   客户端被创建
     */
    public abstract void onCreateReport(Context appContext, android.os.Bundle savedInstanceState);

    /**
     *   客户端被销毁
     */
    protected abstract void onDestroyReport();

    /**
     *    转入后台
     */
    public abstract void onPauseReport();

    /**
     *    重进回到前台
     */
    protected abstract void onRestartReport();
    /**
     *    游戏状态恢复
     */
    public abstract void onResumeReport();
    /**
     * activity 收到新的 Intent
     */
    protected abstract void onNewIntentReport(Intent intent);
    /**
     *    保存当前游戏状态
     */
    public abstract void onSaveInstanceStateReport(Bundle outStatez);
    /**
     *      应用消息事件结果返回
     */
    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);
    /**
     *      界面组件修改
     */
    public abstract void onConfigurationChangedReport(Configuration newConfig);
    /**
     *      界面不再可见
     */
    protected abstract void onStopReport();
}
