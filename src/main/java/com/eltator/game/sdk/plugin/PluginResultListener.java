/*
 * Declares the callbacks through which results reach the game: order checks, login, login-info
 * changes, logout, order deletion, account deletion, real-name verification and agreement
 * handling.
 */
package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWPayParams;

/**
 * SDK 内部与游戏的 callBack 结果 注册回调
 */
public interface PluginResultListener {
    /**
     * 订单结果回调
     */
    void checkOrderResult(int resultCode, String data);

    /**
     * 完成登录，主要用于登录成功后通知游戏登录结果
     */
    void onLoginSuccess(String twtuid, String echo_content);

    /**
     * 回调 登录游戏 的方式和凭证等信息修改
     */
    void onUpdateLoginInfo();

    /**
     * 退出登录
     */
    void onLogout();

    /**
     * 删除订单
     */
    void deleteDatabaseOrder(TWPayParams params);

    /**
     * 注销账号成功
     */
    void onDeleteAccountSuccess();

    /**
     * Generic result callback with a numeric code and a message; this interface defines no code
     * values.
     */
    void onResult(int code, String msg);

    /**
     * 实名认证成功
     */
    void onRealNameSuccess(int age, int authenticationFinish);

    /**
     * 协议和权限处理成功
     */
    void onAgreementAndPermissionSuccess();
}
