/*
 * Wraps one immutable message string set at construction; getMsg returns it unchanged, including
 * null, and no setter exists.
 */
package com.eltator.gamesdk.eventbus.event;

public class TwGetEventNotify {

    // =====================================================================
    // Fields
    // =====================================================================

    private final String mMsg;

    public TwGetEventNotify(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
