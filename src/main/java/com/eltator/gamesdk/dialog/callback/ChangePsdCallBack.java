package com.eltator.gamesdk.dialog.callback;

/**
 * 修改密码成功回调
 */
public interface ChangePsdCallBack {
    /**
     * Called once the password change has succeeded; it carries no data.
     */
    void changePsdSucceed();
}
