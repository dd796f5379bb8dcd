package com.u3d.main;

import static com.unity3d.player.UnityHost.root;
import static com.unity3d.player.UnityHost.tap;
import static com.unity3d.player.UnityHost.waitFor;

import android.view.View;
import android.widget.TextView;

/** The player's own steps the job tests share: views by id name, waiting for screens, the account login */
final class Player {

    /**
     * Ids are resolved by name in the app's package at run time, so a renamed id fails only when a
     * test runs, as a null view or a failed cast.
     */
    static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    static void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    static boolean shown(String screen, String id) {
        // The null check on root(screen) comes first so view() is never handed a null root;
        // root(screen) is looked up again for each part.
        return root(screen) != null && view(root(screen), id) != null && view(root(screen), id).isShown();
    }

    /** Waits until the screen with this class name or tag is on screen */
    static View await(String screen) {
        waitFor(() -> root(screen) != null, 15000);
        return root(screen);
    }

    /** Waits until the view with this id is shown in the screen */
    static View await(String screen, String id) {
        waitFor(() -> shown(screen, id), 15000);
        return root(screen);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than letting it go on after a shorter pause.
            throw new AssertionError(e);
        }
    }

    /** The game asks for login; the player takes a moment between taps (the SDK drops login and pay taps closer than 300 ms) */
    static void loginGame() {
        sleep(400);
        GameMainActivity.loginGame();
    }

    /** The game asks to pay for this order, a moment after the last tap */
    static void payGame(String order) {
        sleep(400);
        GameMainActivity.payGame(order);
    }

    /** From the phone login page to the account page of the login dialog */
    static View accountPage() {
        tap(await("logindialog", "eltator_ll_account_login"), "eltator_ll_account_login");
        // The login button of the account page being shown proves the dialog has switched pages.
        return await("logindialog", "eltator_phone_login_btn");
    }

    /** On the account page the player types name and password, ticks the agreement by this view and logs in */
    static void signIn(View page, String uname, String pwd, String agreement) {
        type(page, "eltator_account_login_ev", uname);
        type(page, "eltator_account_login_ev_pwd", pwd);
        // The agreement argument is the id name of the view to tap, so callers choose which
        // control ticks it.
        tap(page, agreement);
        tap(page, "eltator_phone_login_btn");
    }

    /** The player logs in on the account page of the login dialog shown, ticking the agreement's box */
    static void accountLogin(String uname, String pwd) {
        signIn(accountPage(), uname, pwd, "eltator_cb_accept_agreement");
    }
}
