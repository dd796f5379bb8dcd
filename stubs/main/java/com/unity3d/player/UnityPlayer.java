/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: UnitySendMessage records and prints each
 * message that the SDK sends to the game's scripts, so that a run or a test can read what the game receives.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Each message sent, as "gameObject/method/message", oldest first. */
    public static final List<String> messages = new ArrayList<>();

    /**
     * Unlike Unity, which calls the named method on the named GameObject's scripts, this only
     * records and prints the message.
     */
    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(gameObject + "/" + method + "/" + message);
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
