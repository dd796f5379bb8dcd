/*
 * Holds one immutable success flag that is fixed at construction; with no setter, the value never
 * changes afterwards.
 */
package com.eltator.gamesdk.eventbus.event;

/**************************************
 **
 * 防沉迷实名制认证
 * *************************************
 */
public class AntiOauthEvent {
    private final boolean success;

    public AntiOauthEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
