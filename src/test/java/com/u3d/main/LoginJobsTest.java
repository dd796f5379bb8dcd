package com.u3d.main;

import static com.u3d.main.Player.*;
import static com.unity3d.player.UnityHost.awaitMessage;
import static com.unity3d.player.UnityHost.message;
import static com.unity3d.player.UnityHost.root;
import static com.unity3d.player.UnityHost.startGame;
import static com.unity3d.player.UnityHost.tap;
import static com.unity3d.player.UnityHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.stub.server.GameServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login jobs 1-5: register, account, phone code, fast login from saved accounts, auto login */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** Starts the game; the player logs in on the account page to a new adult account, with this password */
    private static String startAndLogin(String prefix, String pwd) {
        startGame();
        String uname = prefix + System.nanoTime() % 100000;
        GameServer.newAccount(uname, "pw1234", null).idCard = "110101199001011234";
        Player.loginGame();
        accountLogin(uname, pwd);
        return uname;
    }

    private static String uid(String uname) {
        return GameServer.ACCOUNTS.get(uname).uid;
    }

    @Test
    public void job1Register() {
        startGame();
        GameServer.newAccount("taken" + System.nanoTime() % 100000, "pw1234", null);
        Player.loginGame();
        View d = await("logindialog", "tanwna_ll_register");
        tap(d, "tanwna_ll_register");
        View reg = await("logindialog", "eltator_account_register_btn");
        waitFor(() -> !text(reg, "eltator_account_register_ev").isEmpty(), 15000);
        assertFalse(text(reg, "eltator_account_register_password").isEmpty());
        String offered = text(reg, "eltator_account_register_ev");
        // a name already taken is refused with the server's message
        String taken = GameServer.ACCOUNTS.keySet().stream().filter(n -> n.startsWith("taken")).findFirst().get();
        type(reg, "eltator_account_register_ev", taken);
        tap(reg, "eltator_account_register_btn");
        tap(await("TwVerifyAgreementLoginDialog", "eltator_btn_agree"), "eltator_btn_agree");
        assertTrue(text(await("onAuthResult", "eltator_tv_dialog_lift"), "eltator_tv_dialog_content").contains("账号已存在"));
        tap(root("onAuthResult"), "eltator_tv_dialog_lift");
        tap(reg, "eltator_account_register_refresh");
        waitFor(() -> !text(reg, "eltator_account_register_ev").equals(taken), 15000);
        String uname = text(reg, "eltator_account_register_ev");
        tap(reg, "eltator_account_register_btn");
        String suc = awaitMessage("loginSuc");
        assertTrue(suc, suc.contains("\"uid\":" + uid(uname)));
        View ok = await("RegisterSuccessDialog", "eltator_btn_ok");
        assertTrue(text(ok, "eltator_tv_account").contains(uname));
        assertNull(root("logindialog"));
        // it counts 5 s down and then closes
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(root("RegisterSuccessDialog"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(root("RegisterSuccessDialog"));
    }

    @Test
    public void job2AccountLogin() {
        String uname = startAndLogin("acc", "wrong1");
        waitFor(() -> "错误码：30010003  账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertNull(message("loginSuc"));
        View d = root("logindialog");
        type(d, "eltator_account_login_ev_pwd", "pw1234");
        tap(d, "eltator_phone_login_btn");
        String suc = awaitMessage("loginSuc");
        assertTrue(suc, suc.contains("\"uid\":" + uid(uname)));
        assertNull(root("logindialog"));
    }

    @Test
    public void job3PhoneCode() {
        startGame();
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        Player.loginGame();
        View d = await("logindialog", "eltator_phone_login_btn_next");
        type(d, "eltator_phone_login_ev_phone", phone);
        tap(d, "eltator_cb_accept_agreement");
        tap(d, "eltator_phone_login_btn_next");
        // a wrong code is refused: the error shows, the player is back on the phone page
        code(phone, true);
        await("onAuthResult", "eltator_tv_dialog_lift");
        d = await("logindialog", "eltator_phone_login_btn_next");
        assertNull(message("loginSuc"));
        tap(d, "eltator_phone_login_btn_next");
        code(phone, false);
        String suc = awaitMessage("loginSuc");
        assertTrue(suc, suc.contains("\"uid\":" + uid("p" + phone)));
    }

    /** Once the code is sent (the send button counts down) the player types it, or a wrong one, into the boxes */
    private static void code(String phone, boolean wrong) {
        await("logindialog", "eltator_phone_login_ev_code");
        waitFor(() -> !view(root("logindialog"), "eltator_phone_login_code_btn_send").isEnabled(), 15000);
        String sent = GameServer.SMS.get(phone);
        ViewGroup boxes = (ViewGroup) view(root("logindialog"), "eltator_phone_login_ev_code");
        ((TextView) boxes.getChildAt(1)).setText(!wrong ? sent : "000000".equals(sent) ? "111111" : "000000");
    }

    @Test
    public void job4FastLoginAndRemoveSaved() {
        String uname = startAndLogin("fast", "pw1234");
        awaitMessage("loginSuc");
        GameMainActivity.logoutGame();
        awaitMessage("logoutSuc");
        UnityPlayer.messages.clear();
        Player.loginGame();
        View d = await("logindialog", "eltator_fast_login_btn");
        assertEquals(uname, text(d, "eltator_fast_login_tv_selected"));
        // the fast login waits for the agreement to be ticked
        tap(d, "eltator_fast_login_btn");
        assertEquals("请先阅读并同意服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        tap(d, "eltator_cb_accept_agreement");
        tap(d, "eltator_fast_login_btn");
        assertTrue(awaitMessage("loginSuc").contains("\"uid\":" + uid(uname)));
        GameMainActivity.logoutGame();
        awaitMessage("logoutSuc");
        // the player removes the saved account from the list: the phone login page shows
        Player.loginGame();
        d = await("logindialog", "eltator_fast_login_ll_v1");
        tap(d, "eltator_fast_login_ll_v1");
        FastLoginView fast = (FastLoginView) ((ViewGroup) view(d, "eltator_linearlayout_logincontrol")).getChildAt(0);
        ListView list = (ListView) fast.accountPopup.getContentView();
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(uname, text(row, "eltator_history_account"));
        tap(row, "eltator_iv_del_account");
        await("logindialog", "eltator_phone_login_btn_next");
        assertTrue(LoginInfoUtils.getLoginInfoFormSDCard(GameMainActivity.currentActivity).isEmpty());
    }

    @Test
    public void job5AutoLoginNextStart() {
        String uname = startAndLogin("auto", "pw1234");
        awaitMessage("loginSuc");
        // the next start: the saved account logs in by itself
        startGame();
        Player.loginGame();
        String suc = awaitMessage("loginSuc");
        assertTrue(suc, suc.contains("\"uid\":" + uid(uname)));
        assertNull(root("logindialog"));
    }

    @Test
    public void autoLoginSwitchAccountShowsDialog() {
        String uname = startAndLogin("swi", "pw1234");
        awaitMessage("loginSuc");
        startGame();
        Player.loginGame();
        // the player taps "switch account" on the auto login notice before it logs in
        tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "eltator_btn_swi_account");
        View d = await("logindialog", "eltator_fast_login_btn");
        assertEquals(uname, text(d, "eltator_fast_login_tv_selected"));
        assertNull(message("loginSuc"));
    }
}
