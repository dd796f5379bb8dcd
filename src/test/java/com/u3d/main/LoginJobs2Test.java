package com.u3d.main;

import static com.u3d.main.Player.*;
import static com.unity3d.player.UnityHost.awaitMessage;
import static com.unity3d.player.UnityHost.message;
import static com.unity3d.player.UnityHost.root;
import static com.unity3d.player.UnityHost.startGame;
import static com.unity3d.player.UnityHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.eltator.game.sdk.PluginManager;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.eltator.onelogin.TwOneLoginHelper;
import com.eltator.stub.server.GameServer;
import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Login jobs 6-10: reset password, risk check, one-tap, switch/logout/expiry, XGame login */
@RunWith(RobolectricTestRunner.class)
public class LoginJobs2Test {

    /** waitFor that tells, on failure, the page shown, the toast and the requests sent */
    private static void waitFor(java.util.function.BooleanSupplier cond, String what) {
        // Waits up to 15000 ms. On timeout it throws a new AssertionError that lists the page,
        // environment, toast and recent request paths, and keeps the original error as its cause.
        try {
            UnityHost.waitFor(cond, 15000);
        } catch (AssertionError e) {
            StringBuilder b = new StringBuilder(what + ": page " + page()
                    + " " + com.eltator.gamesdk.status.TwBaseInfo.gRuntimeEnvironment
                    + "; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ";");
            // Copies the requests first, so the loop reads a fixed list even if the SDK is still
            // sending.
            List<Map<String, String>> seen = List.copyOf(GameServer.REQUESTS);
            // Lists only the last 12 paths. With 20 requests this is subList(8, 20); with 5,
            // Math.max keeps the start at 0.
            for (Map<String, String> r : seen.subList(Math.max(0, seen.size() - 12), seen.size())) {
                b.append(' ').append(r.get("_path"));
            }
            throw new AssertionError(b.toString(), e);
        }
    }

    /** The page the login dialog shows now */
    private static View page() {
        // Null when the login dialog is not shown or has no control container. Otherwise the page
        // is the container's first child.
        View c = root("logindialog") == null ? null : view(root("logindialog"), "eltator_linearlayout_logincontrol");
        return c == null ? null : ((android.view.ViewGroup) c).getChildAt(0);
    }

    /** Waits for "loginSuc" and checks it carries the account's uid */
    private static void loginSuc(GameServer.Account a) {
        waitFor(() -> message("loginSuc") != null, "loginSuc");
        // The uid is matched unquoted, straight after "uid":, as it appears in the message.
        assertTrue(message("loginSuc"), message("loginSuc").contains("\"uid\":" + a.uid));
    }

    @Test
    public void job6ResetForgottenPassword() {
        startGame();
        // The time-based suffix keeps account names apart between tests, since ACCOUNTS is keyed
        // by name.
        String uname = "reset" + System.nanoTime() % 100000;
        GameServer.newAccount(uname, "old123", "13800001111");
        Player.loginGame();
        View d = accountPage();
        type(d, "eltator_account_login_ev", uname);
        tap(d, "eltator_account_login_tv_reset_pwd");
        d = await("logindialog", "eltator_view_reset_password_account_verify_ev_btn_next");
        tap(d, "eltator_view_reset_password_account_verify_ev_btn_next");
        d = await("logindialog", "eltator_reset_pwd_phone_verify_btn_send");
        // code() taps send and waits for the countdown, so the code it reads answers this request.
        type(d, "eltator_reset_pwd_phone_verify_ev_phone_code", code(d, "eltator_reset_pwd_phone_verify_btn_send", "13800001111"));
        tap(d, "eltator_reset_pwd_phone_verify_btn_next");
        d = await("logindialog", "eltator_view_reset_password_btn_next");
        type(d, "eltator_view_reset_password_ev_new", "new456");
        type(d, "eltator_view_reset_password_ev_new_repeat", "new456");
        tap(d, "eltator_view_reset_password_btn_next");
        d = await("logindialog", "eltator_phone_login_btn");
        // The server's stored password is checked before logging in with it.
        assertEquals("new456", GameServer.ACCOUNTS.get(uname).pwd);
        signIn(d, uname, "new456", "eltator_rl_accept_agreement");
        loginSuc(GameServer.ACCOUNTS.get(uname));
    }

    @Test
    public void job6AccountWithoutPhoneGetsServiceTips() {
        startGame();
        String uname = "nophone" + System.nanoTime() % 100000;
        // A null phone means the reset flow has no number to send a code to, so it ends on the
        // service button.
        GameServer.newAccount(uname, "pw1234", null);
        Player.loginGame();
        View d = accountPage();
        type(d, "eltator_account_login_ev", uname);
        tap(d, "eltator_account_login_tv_reset_pwd");
        d = await("logindialog", "eltator_view_reset_password_account_verify_ev_btn_next");
        tap(d, "eltator_view_reset_password_account_verify_ev_btn_next");
        await("logindialog", "eltator_btn_service");
    }

    @Test
    public void job7RiskCheckByPhoneCode() {
        startGame();
        String uname = "risk" + System.nanoTime() % 100000;
        // A risky account does not finish on its password. The risk dialog shows, and no loginSuc
        // is sent until the phone code is entered.
        GameServer.newAccount(uname, "pw1234", "13900002222").risky = true;
        Player.loginGame();
        accountLogin(uname, "pw1234");
        View v = await("LoginErrorHandleDialog", "eltator_btn_phone_verify");
        assertNull(message("loginSuc"));
        tap(v, "eltator_btn_phone_verify");
        // Nothing taps send here; sms() only waits for the countdown that tapping phone verify
        // started.
        enter(v, sms(v, "eltator_tv_send_code", "13900002222"));
        loginSuc(GameServer.ACCOUNTS.get(uname));
    }

    @Test
    public void job7RiskCheckByIdCardRetriesOnWrongOne() {
        startGame();
        String uname = "riskid" + System.nanoTime() % 100000;
        GameServer.Account a = GameServer.newAccount(uname, "pw1234", null);
        a.risky = true;
        // The accepted answer below, "01123X", is the last six characters of this card; "000000"
        // is refused.
        a.idCard = "11010119900101123X";
        Player.loginGame();
        accountLogin(uname, "pw1234");
        View v = await("LoginErrorHandleDialog", "eltator_btn_idcard_verify");
        // The account has no phone, so only the id-card route is offered.
        assertTrue(!view(v, "eltator_btn_phone_verify").isShown());
        tap(v, "eltator_btn_idcard_verify");
        enter(v, "000000");
        waitFor(() -> "验证失败，请重试".equals(lastError()), "retry");
        // A wrong answer keeps the risk dialog open and logs nobody in.
        assertTrue(root("LoginErrorHandleDialog") != null && message("loginSuc") == null);
        enter(v, "01123X");
        loginSuc(a);
    }

    @Test
    public void job8OneTapCarrierLogin() {
        // a real phone (it has a camera flash), the game turned one-tap on, the SIM's number is known to the carrier
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The account's phone equals the carrier number set below, so one-tap lands on this
        // account.
        GameServer.Account a = GameServer.newAccount("tap" + System.nanoTime() % 100000, "pw1234", "13700003333");
        Map<String, Object> ui = uiConfig();
        // uiConfig is the live map in the static GameServer.CONFIG, so the finally block turns
        // one-tap off again.
        ui.put("onceLoginData", Map.of("onceLoginStatus", 1));
        TwOneLoginHelper.setPhoneNumber("13700003333");
        try {
            startGame();
            Player.loginGame();
            waitFor(() -> page() instanceof PhoneOnceLoginView, "one-tap page");
            // Robolectric keeps the dialog's window GONE, so the page is never told it became visible: tell it,
            // as the window system does on a device; it then asks the carrier for a token
            page().onVisibilityAggregated(true);
            loginSuc(a);
        } finally {
            // The carrier number is cleared so later tests see none.
            TwOneLoginHelper.setPhoneNumber(null);
            ui.put("onceLoginData", Map.of("onceLoginStatus", 0));
        }
    }

    @Test
    public void job8WithoutCarrierNumberFallsBackToPhoneLogin() {
        // No carrier number is set here, so the one-tap page cannot get a number and the phone
        // login page shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Map<String, Object> ui = uiConfig();
        ui.put("onceLoginData", Map.of("onceLoginStatus", 1));
        try {
            startGame();
            Player.loginGame();
            await("logindialog", "eltator_phone_login_ev_phone");
            assertNull(message("loginSuc"));
        } finally {
            ui.put("onceLoginData", Map.of("onceLoginStatus", 0));
        }
    }

    @Test
    public void job9SwitchAccountThenLogout() {
        startGame();
        GameServer.Account a = GameServer.newAccount("swa" + System.nanoTime() % 100000, "pw1234", null);
        GameServer.Account b = GameServer.newAccount("swb" + System.nanoTime() % 100000, "pw5678", null);
        Player.loginGame();
        accountLogin(a.uname, "pw1234");
        loginSuc(a);
        // next login: the auto-login popup greets A, the player taps "switch account" and picks another
        UnityPlayer.messages.clear();
        Player.loginGame();
        // The auto-login notice lives in its own window, not under the login dialog's root, so
        // every window is searched.
        waitFor(() -> popup("eltator_btn_swi_account") != null, "popup");
        popup("eltator_btn_swi_account").performClick();
        View d = await("logindialog", "eltator_fast_login_tv_more_choose");
        tap(d, "eltator_fast_login_tv_more_choose");
        accountLogin(b.uname, "pw5678");
        loginSuc(b);
        // Only requests sent after this count are checked for the logout call.
        int sent = GameServer.REQUESTS.size();
        GameMainActivity.logoutGame();
        awaitMessage("logoutSuc");
        assertTrue(GameServer.REQUESTS.stream().skip(sent)
                .anyMatch(r -> "/v2022/log_out".equals(r.get("_path"))));
    }

    @Test
    public void job9ExpiredSessionBringsLoginBack() {
        startGame();
        GameServer.Account a = GameServer.newAccount("exp" + System.nanoTime() % 100000, "pw1234", null);
        Player.loginGame();
        accountLogin(a.uname, "pw1234");
        awaitMessage("loginSuc");
        GameServer.expireSessions(a.uname);
        // the player opens the user centre: the server answers 30060009 and the SDK asks to log in again
        GameMainActivity.accountCenter();
        View v = await("loginOverdueDialog", "eltator_tv_dialog_lift");
        tap(v, "eltator_tv_dialog_lift");
        awaitMessage("logoutSuc");
        Player.loginGame();
        // The saved account survives the forced logout, so the fast login page is offered.
        await("logindialog", "eltator_fast_login_btn");
    }

    @Test
    public void job10XGameAccountLogin() {
        // Set before startGame, so the game starts with isUseXGameSDK on.
        useXGameSDK();
        startGame();
        GameServer.Account a = GameServer.newAccount("xg" + System.nanoTime() % 100000, "pw1234", null);
        Player.loginGame();
        View d = await("logindialog", "eltator_iv_other_account");
        tap(d, "eltator_iv_other_account");
        d = await("logindialog", "eltator_btn_account_login");
        type(d, "eltator_et_account", a.uname);
        type(d, "eltator_et_password", "pw1234");
        tap(d, "eltator_rl_accept_agreement");
        tap(d, "eltator_btn_account_login");
        loginSuc(a);
    }

    @Test
    public void job10XGameForgetPassword() {
        useXGameSDK();
        startGame();
        GameServer.Account a = GameServer.newAccount("xgr" + System.nanoTime() % 100000, "pw1234", "13600004444");
        Player.loginGame();
        View d = await("logindialog", "eltator_iv_other_account");
        tap(d, "eltator_iv_other_account");
        d = await("logindialog", "eltator_tv_forget_password");
        type(d, "eltator_et_account", a.uname);
        tap(d, "eltator_tv_forget_password");
        // The forget-password flow runs in its own dialog, found by its own root name.
        View f = await("XGameForgetPasswordDialog", "eltator_btn_verify_account");
        tap(f, "eltator_btn_verify_account");
        await("XGameForgetPasswordDialog", "eltator_btn_phone_verify");
        type(f, "eltator_et_verify_code", code(f, "eltator_tv_send_code", "13600004444"));
        tap(f, "eltator_btn_phone_verify");
        await("XGameForgetPasswordDialog", "eltator_btn_reset_password");
        type(f, "eltator_et_password_1", "new789");
        type(f, "eltator_et_password_2", "new789");
        tap(f, "eltator_btn_reset_password");
        // The dialog closing marks the end of the reset. The new password is then read from the
        // same Account object.
        waitFor(() -> root("XGameForgetPasswordDialog") == null, "reset");
        assertEquals("new789", a.pwd);
    }

    /** The player taps "send code" and reads the SMS once the screen counts down */
    private static String code(View root, String sendId, String phone) {
        // Tapping first and then waiting ensures the SMS read belongs to this tap.
        tap(root, sendId);
        return sms(root, sendId, phone);
    }

    /** The SMS code, read once the screen counts down (its answer has arrived) */
    private static String sms(View root, String counterId, String phone) {
        // Matches "59s" or "59 s". Before the answer arrives the text is the button label, so
        // reading earlier could get no code or an old one.
        waitFor(() -> text(root, counterId).matches("\\d+ ?s"), counterId);
        return GameServer.SMS.get(phone);
    }

    /** A view with this id in a pop-up window shown now */
    private static View popup(String id) {
        // Returns the first matching view that is shown in any window, or null when none is.
        for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = w.findViewById(w.getResources().getIdentifier(id, "id", w.getContext().getPackageName()));
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> uiConfig() {
        // The live map inside GameServer.CONFIG, so put() changes what the server hands out.
        return (Map<String, Object>) GameServer.CONFIG.get("uiConfig");
    }

    /** The SDK params as PluginManager reads them from the shipped config file, with isUseXGameSDK set */
    private static void useXGameSDK() {
        // Starts from the shipped file, so every other parameter keeps its real value.
        Properties props = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PluginManager.CONFIG_FILE)) {
            props.load(in);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Map<String, String> params = new HashMap<>();
        for (String key : props.stringPropertyNames()) {
            // Values are trimmed because Properties keeps trailing spaces in a value.
            params.put(key, props.getProperty(key).trim());
        }
        // Put after the copy, so this value wins over the file's.
        params.put("isUseXGameSDK", "true");
        TWSDK.getInstance().developInfo = new TWSDKParams(params);
    }

    /** Types into the code boxes of the risk-check dialog */
    private static void enter(View root, String code) {
        ((TextView) ((android.view.ViewGroup) view(root, "eltator_et_verify_code")).getChildAt(1)).setText(code);
    }

    /**
     * The toast text after its last ", " and before "]". For example, "a, b, c]" gives "c"; a
     * toast without that pattern is returned whole.
     */
    private static String lastError() {
        String t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.replaceAll(".*, (.*)]", "$1");
    }

    /** The player logs in on the account page, ticking the agreement by its row */
    private static void accountLogin(String uname, String pwd) {
        signIn(accountPage(), uname, pwd, "eltator_rl_accept_agreement");
    }

}
