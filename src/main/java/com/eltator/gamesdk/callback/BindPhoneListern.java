package com.eltator.gamesdk.callback;

/**
 * 绑定手机结果回调
 */
public interface BindPhoneListern {
    /**
     * Receives the bind-phone outcome as a code and a message.
     */
    void bindPhone(int code, String message);
}
