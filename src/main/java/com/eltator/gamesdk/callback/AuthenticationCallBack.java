package com.eltator.gamesdk.callback;

/**
 * 作用：实名认证成功回调
 */
public interface AuthenticationCallBack {
    /**
     * Called after real-name authentication succeeds, with its code and message.
     */
    void realNameAuthenticatSucc(int code, String msg);
}
