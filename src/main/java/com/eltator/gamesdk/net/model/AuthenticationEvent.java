/*
 * Wraps an AntiOauthContent fixed at construction together with a mutable msg that stays null
 * until setMsg is called.
 */
package com.eltator.gamesdk.net.model;

/**
 * 防沉迷通知下线事件
 */
public class AuthenticationEvent {
    private String msg;
    private final AntiOauthContent antiOauthContent;

    public AuthenticationEvent(AntiOauthContent antiOauthContent) {
        this.antiOauthContent = antiOauthContent;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AntiOauthContent getAntiOauthContent() {
        return antiOauthContent;
    }

    public String getMsg() {
        return msg;
    }
}
