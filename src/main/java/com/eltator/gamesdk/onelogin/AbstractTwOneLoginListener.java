/*
 * Abstract callback base for a one-login token flow: every hook has an empty body, so a subclass
 * overrides only the results it needs and ignores the rest.
 */
package com.eltator.gamesdk.onelogin;

public abstract class AbstractTwOneLoginListener {

    public void onRequestTokenSuccess(String processId, String token, String authCode) {
    }

    public void onPreGetTokenSuccess(String operator, boolean isSuccess) {
    }

    public void onRequestTokenFail(int code, String msg) {
    }

    /**
     * pre fail
     *
     * @param code errorcode
     * @param msg  errormsg
     */
    public void onPreGetTokenFail(int code, String msg) {
    }

    public void onAuthActivityCreate() {
    }

    /**
     * The default ignores every value; eventType is a plain int, so nothing checks it against the
     * codes below.
     */
    public void onOperationEvent(int eventType) {

    }

    /**
     * Distinct event codes run from 1 to 8.
     */
    public static final int EVENT_ACCOUNT_LOGIN = 1;
    public static final int EVENT_REGISTER = 2;
    public static final int EVENT_ORDER_PHONE = 3;
    public static final int EVENT_BACK = 4;
    public static final int EVENT_ClOSE = 5;
    public static final int EVENT_OTHER_ACCOUNT = 6;
    public static final int EVENT_OTHER_WECHAT = 7;
    public static final int EVENT_OTHER_DOUYIN = 8;

}
