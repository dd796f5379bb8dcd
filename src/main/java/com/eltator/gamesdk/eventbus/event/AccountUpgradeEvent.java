/*
 * Holds one mutable account-name string, set by the constructor or setter and returned unchanged
 * by getuNmae.
 */
package com.eltator.gamesdk.eventbus.event;

public class AccountUpgradeEvent {

    private String uNmae;

    public AccountUpgradeEvent(String uNmae) {
        this.uNmae = uNmae;
    }

    public String getuNmae() {
        return uNmae;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }
}
