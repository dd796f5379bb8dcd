/*
 * Defines the SDK flow events an observer can receive on top of the lifecycle hooks it inherits.
 * These cover init interception and init, registration, login request and login, role submission,
 * checkout, purchase request and purchase, logout, exit and generic Intention delivery.
 * FrameworkLifecycleProxy implements it to fan each event out, and the two abstract bases supply
 * no-op defaults.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.support.annotation.Keep;

import com.eltator.gamesdk.internal.annotation.DoNotKeep;
import com.eltator.gamesdk.internal.annotation.UnSafe;
import com.eltator.gamesdk.model.bo.Intention;

/**
 * onSelf gates every dispatch, and the proxy skips an observer while it returns false. An
 * onInterceptInit implementation is expected to call the runnable once its own work is done.
 */
@DoNotKeep
public interface FrameworkLifecycleObserver extends LifecycleObserver {

    /**
     * 拦截初始化流程，处理完成后执行 runnable
     */
    @Keep
    void onInterceptInit(Activity context, Runnable runnable);

    /**
     * 执行初始化
     */
    @Keep
    void onInit(Activity context);

    /*
     * 注册成功回调
     */
    @UnSafe
    void onRegister(Intention intent);

    /*
     * 执行登录--界面控制
     */
    @Keep
    void onRequestLogin(Activity context);

    /*
     * 执行登录--登陆接口
     */
    @Keep
    void onLogin(Intention loginParam);

    /*
     * 客户端提交角色信息
     */
    @Keep
    void onGameAction(Intention gameParam);

    /*
     * 掉支付服务端拿支付信息
     */
    @Keep
    void onCheckout(Intention checkoutParam);

    /*
     * 拿到支付参数调支付-- 界面控制
     */
    @Keep
    void onRequestPurchase(Activity context, Intention payParam);

    /*
     * 拿到支付参数调支付-- 支付接口
     */
    @Keep
    void onPurchase(Intention payParam);

    /*
     * 退出(注销-切换账号)回调
     */
    @Keep
    void onLogout(Activity context);

    /**
     * 游戏退出回调
     */
    @Keep
    void onExit(Activity activity);

    /*
     * 接收 Intention 回调
     */
    @Keep
    void onIntent(Intention intention);

    /**
     * 是否接收回调
     *
     * @return true 时接收回调
     */
    @Keep
    boolean onSelf();

}
