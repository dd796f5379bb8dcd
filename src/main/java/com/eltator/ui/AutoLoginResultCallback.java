package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;

/**
 * 自动登录回调
 * <p>
 *     当自动登录时，回调
 * </p>
 */
public class AutoLoginResultCallback implements Contract.LoginCallback {

    /**
     * 账号
     */
    public final String account;
    /**
     * 自动登录回调
     */
    public final AutoLoginCallback callback;

    /**
     * 登录失败回调
     * @param code  消息码
     * @param msg   回调消息
     * @param url    请求地址
     * @param params 请求参数
     */
    @Override
    public void onLoginFail(int code, String msg, String url, String params) {

        // The loading dialog is closed before the toast, so a failure never leaves it on screen.
        LoadingDialogHelper.dismiss();
        ToastUtils.toastShow(callback.activity, msg);
    }

    /**
     * 初始化自动登录回调
     * @param callback  自动登录
     * @param account   账号
     */
    public AutoLoginResultCallback(final AutoLoginCallback callback, final String account) {
        this.callback = callback;
        this.account = account;
    }

    /**
     * 登录成功回调
     * @param loginInfoBean 登录成功信息
     */
    @Override
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {

        // The session must hold this login's info before notifying, because notifyLoginSuccess
        // reads the user name, session id, fcm and age from TwBaseInfo.gSessionObj.
        TwBaseInfo.gSessionObj.setInfoBean(callback.activity, loginInfoBean);
        // The password comes from the login response, not from the one stored locally. switchLogin
        // is always true for auto-login.
        callback.outer.notifyLoginSuccess(callback.activity, account, loginInfoBean.getData().getPwd(), true, callback.channelId,
                loginInfoBean.getData().getCancelResetLogin(),loginInfoBean.getData().getCancelResetMsg(),loginInfoBean.getData().isFcm());
    }
}
