/*
 * Wraps one user-name string given at construction; the setter can replace it after the event is
 * created.
 */
package com.eltator.mobile.eventbus;

/**
 * 切换登录或者重新登录时的事件状态
 */

public class AccountChangeEvent {

    public AccountChangeEvent(String uNmae){
        this.uNmae = uNmae;
    }
    private String uNmae;

    public String getuNmae() {
        return uNmae;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }
}
