/*
 * Carries no state, so only its type tells one instance apart.
 */
package com.eltator.gamesdk.eventbus.event;

public class LogoutEvent {

    public LogoutEvent() {
    }
}
