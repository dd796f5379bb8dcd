/*
 * Stand-in for the Unity game's script side (the engine is a host program that is not rebuilt). It starts
 * GameMainActivity under Robolectric with the game-server stand-in up, calls initGame(1) as the game's script
 * does, and prints each message sent to Unity and each screen the SDK shows. Run it with
 * `mvn -q test -Dtest=UnityHost`. Tests use its launch and wait helpers to start the game the same way.
 */
package com.unity3d.player;

import android.app.Fragment;
import android.view.View;

import com.eltator.stub.server.GameServer;
import com.u3d.main.GameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    private static final Set<String> printed = new LinkedHashSet<>();

    /** Starts the server stand-in and GameMainActivity, as Unity starts its activity. */
    public static GameMainActivity launch() {
        GameServer.start();
        UnityPlayer.messages.clear();
        printed.clear();
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
        return Robolectric.buildActivity(GameMainActivity.class).setup().get();
    }

    /** Runs the main looper (and lets the network answer) until the condition holds; fails after timeoutMs. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            printScreens();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; Unity got " + UnityPlayer.messages + ", screens " + screens());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a message to Unity with this method name and returns its text. */
    public static String awaitMessage(String method) {
        waitFor(() -> message(method) != null, 15000);
        return message(method);
    }

    /** The last message to Unity with this method name, or null. */
    public static String message(String method) {
        String found = null;
        for (String m : new ArrayList<>(UnityPlayer.messages)) {
            if (m.startsWith("U3D_Mediation/" + method + "/")) {
                found = m.substring(("U3D_Mediation/" + method + "/").length());
            }
        }
        return found;
    }

    /** The SDK screens (fragments by tag) shown on the game's activity now. */
    public static List<String> screens() {
        List<String> names = new ArrayList<>();
        if (GameMainActivity.currentActivity != null) {
            for (Fragment f : GameMainActivity.currentActivity.getFragmentManager().getFragments()) {
                names.add(f.getClass().getSimpleName() + (f.getTag() == null ? "" : "(" + f.getTag() + ")"));
            }
        }
        return names;
    }

    private static void printScreens() {
        for (String s : screens()) {
            if (printed.add(s)) {
                System.out.println("screen shown: " + s);
            }
        }
    }

    /** The root view of the SDK screen with this class name or tag, once it is on screen; else null. */
    public static View root(String name) {
        for (Fragment f : GameMainActivity.currentActivity.getFragmentManager().getFragments()) {
            if ((name.equals(f.getClass().getSimpleName()) || name.equals(f.getTag())) && f.isAdded() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Starts the game as Unity does: launch, initGame(1), the player accepts the agreement if shown, "initSuc". */
    public static GameMainActivity startGame() {
        GameMainActivity activity = launch();
        GameMainActivity.initGame(1);
        waitFor(() -> root("AgreementDialog3") != null || message("initSuc") != null, 15000);
        if (root("AgreementDialog3") != null) {
            System.out.println("player accepts the agreement");
            tap(root("AgreementDialog3"), "eltator_tv_dialog_lift");
        }
        awaitMessage("initSuc");
        return activity;
    }

    /** The player taps the view with this id name in the screen whose root view is given. */
    public static void tap(View root, String idName) {
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        if (v == null) {
            throw new AssertionError("no view " + idName);
        }
        v.performClick();
    }

    @Test
    public void start() {
        startGame();
        System.out.println("Unity got initSuc: " + message("initSuc"));
    }
}
