/*
 * Holds a mutable payment result code and message. TwLifecycleListener posts it on the default
 * EventBus with code 10, 33, 11 or its default 10033, each paired with a matching message.
 */
package com.eltator.gamesdk.eventbus.event;

public class PayResultEvent {
    // =====================================================================
    // Fields
    // =====================================================================
    private int payCode;
    private String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }
}
