/*
 * Immutable event that carries a single string, read, set in the constructor and returned by
 * getRead.
 */
package com.eltator.gamesdk.eventbus.event;

/**
 * 公告已读事件，read为"0"时刷新红点
 */
public class RedPointShowEvent {
    private final String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
