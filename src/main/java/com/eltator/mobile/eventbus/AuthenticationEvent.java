/*
 * Holds an integer code and two strings, mString and uNmae, filled only through setters because
 * the class declares no constructor taking values.
 */
package com.eltator.mobile.eventbus;

/**
 * 实名认证回调
 */

public class AuthenticationEvent {

    /**
     * Stays 0 until setCode runs.
     */
    private int code;
    private String mString;
    private String uNmae;

    public int getCode() {
        return code;
    }

    public String getmString() {
        return mString;
    }

    public String getuNmae() {
        return uNmae;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setmString(String mString) {
        this.mString = mString;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }
}
