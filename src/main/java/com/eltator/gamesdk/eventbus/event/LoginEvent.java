package com.eltator.gamesdk.eventbus.event;

/**
 * 登录弹窗内的页面事件，code见LoginDialog.handleLoginEvent
 */
public class LoginEvent {
    /**
     * Both fields are set once in the constructor and never change.
     */
    private final String msg;
    private final int code;

    public LoginEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
