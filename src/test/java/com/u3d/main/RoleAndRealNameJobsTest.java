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

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eltator.game.sdk.TWActivityCallback;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.stub.server.GameServer;
import com.eltator.ui.AntiOauthDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs: role data, real name, anti-addiction, online service, the remaining OpenAPI calls */
@RunWith(RobolectricTestRunner.class)
public class RoleAndRealNameJobsTest {

    /**
     * The digits after the first six hold the birth date, as the other tests build them: 1990
     * makes this holder an adult.
     */
    private static final String ID_ADULT = "110101199001011234";

    /** Starts the game as Unity does: launch, initGame(1) (the player accepts the agreement), "initSuc" */
    private static void start() {
        AntiOauthDialog.isShowing = false; // a fresh process: no tips dialog left by an earlier test
        startGame();
    }

    /** The player logs in with an account the server knows (idCard null: not real-name verified) */
    private static GameServer.Account login(String idCard) {
        // The name gets up to six digits from nanoTime, e.g. "role123456", so each login gets its
        // own account name.
        String uname = "role" + System.nanoTime() % 1000000;
        GameServer.Account a = GameServer.newAccount(uname, "pwd123", null);
        // The ID and real name are set after creation; trueName is set only when an idCard is
        // given.
        a.idCard = idCard;
        a.trueName = idCard == null ? null : "张三";
        Player.loginGame();
        accountLogin(uname, "pwd123");
        return a;
    }

    private static Map<String, String> role(String roleId) {
        for (Map<String, String> r : GameServer.ROLES) {
            if (roleId.equals(r.get("role_id"))) {
                return r;
            }
        }
        // Null until the server has stored a role with this id; callers poll for it.
        return null;
    }

    private static String roleJson(int dataType, String roleId, String roleName) {
        return "{\"dataType\":" + dataType + ",\"serverID\":\"s9\",\"serverName\":\"九区\",\"roleID\":\"" + roleId
                + "\",\"roleName\":\"" + roleName + "\",\"roleLevel\":\"42\",\"moneyNum\":\"880\",\"power\":\"12345\","
                + "\"vip\":\"3\",\"profession\":\"法师\",\"professionid\":\"7\",\"gender\":\"女\",\"guildId\":\"g1\","
                + "\"guildName\":\"晨星\",\"rct\":\"1700000000\"}";
    }

    @Test
    public void job1RoleDataReachesUserGameLog() {
        start();
        GameServer.Account a = login(ID_ADULT);
        awaitMessage("loginSuc");
        GameMainActivity.submitExtendData(roleJson(3, "r1", "法爷"));
        // The role data reaches the server asynchronously.
        waitFor(() -> role("r1") != null, 15000);
        Map<String, String> r = role("r1");
        assertEquals("3", r.get("data_type"));
        assertEquals("s9", r.get("server_id"));
        assertEquals("九区", r.get("server_name"));
        assertEquals("法爷", r.get("role_name"));
        assertEquals("42", r.get("role_level"));
        assertEquals("法师", r.get("role_career"));
        assertEquals("女", r.get("role_sex"));
        assertEquals("3", r.get("vip_level"));
        assertEquals("880", r.get("money_num"));
        assertEquals("12345", r.get("fight"));
        assertEquals("1700000000", r.get("role_create_time"));
        assertEquals(a.uid, r.get("user_id"));
        assertEquals(a.uname, r.get("user_name"));

        // a dataType outside 0-6 is refused: nothing sent; a valid one sent after it arrives alone
        GameMainActivity.submitExtendData(roleJson(7, "r7", "x"));
        GameMainActivity.submitExtendData(roleJson(0, "r0", "x"));
        waitFor(() -> role("r0") != null, 15000);
        // Waiting for r0 first, which was sent after r7, is what shows that r7 was refused rather
        // than still on its way.
        assertNull(role("r7"));
        // The refused type opens no error dialog either.
        assertNull(root("onAuthResult"));

        // create-role event with an empty role name: the error tips dialog
        GameMainActivity.submitExtendData(roleJson(2, "r2", ""));
        waitFor(() -> root("onAuthResult") != null, 15000);
        assertEquals("创角事件roleName不正确", text(root("onAuthResult"), "eltator_tv_dialog_content"));
    }

    @Test
    public void job2RealNameAfterLogin() {
        start();
        List<String> heard = new ArrayList<>();
        // Each result is recorded as "code/msg", so the assert below can match code and message
        // together.
        TwAPI.getInstance().setAuthenticationCallBack((code, msg) -> heard.add(code + "/" + msg));
        GameServer.Account a = login(null);
        View d = await("authenticationDialog", "eltator_authentication_info_confirm");
        awaitMessage("loginSuc");
        // an ID card the server refuses: the dialog stays with the server's message
        type(d, "eltator_authentication_info_ev_name", "张三");
        type(d, "eltator_authentication_info_ev_verification_number", "1234");
        tap(d, "eltator_authentication_info_confirm");
        waitFor(() -> "身份信息有误".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertNotNull(root("authenticationDialog"));
        // The server did not record the refused ID.
        assertNull(a.idCard);
        // a valid one: age recorded, the bean holds code and age, the callback hears it
        type(d, "eltator_authentication_info_ev_verification_number", "110101200801011234");
        tap(d, "eltator_authentication_info_confirm");
        waitFor(() -> root("authenticationDialog") == null, 15000);
        assertEquals("110101200801011234", a.idCard);
        assertEquals(List.of("1/认证成功"), heard);
        // The bean is serialised and read back as a Map; the asserts expect numbers back as
        // Double, hence 1.0 and the cast.
        Map<?, ?> bean = JsonUtils.fromJson(JsonUtils.toJson(TwAPI.getInstance().getAuthenticationBean()), Map.class);
        assertEquals(1.0, bean.get("code"));
        // Whole years from the birth date in the ID (1 January 2008) to today.
        assertEquals((double) java.time.Period.between(java.time.LocalDate.of(2008, 1, 1), java.time.LocalDate.now()).getYears(),
                bean.get("age"));
    }

    private static void pay(GameServer.Account a, int price) {
        // The price goes in as a JSON number; the order id is always "cp1".
        Player.payGame("{\"orderID\":\"cp1\",\"userId\":\"" + a.uid + "\",\"price\":" + price
                + ",\"productName\":\"gems\",\"productDesc\":\"gems\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"extension\":\"x\"}");
    }

    @Test
    public void job3AntiAddictionTips() {
        start();
        // a 12-year-old over the single-payment limit: the server's content with back and log out
        GameServer.Account a = login("110101" + (java.time.LocalDate.now().getYear() - 12) + "01011234");
        awaitMessage("loginSuc");
        // 60 is above the single-payment limit stated in the expected dialog text.
        pay(a, 60);
        View d = await("antiOauthNoticeDialog", "eltator_btn_authenticate_logout");
        assertEquals("根据国家防沉迷规定，未满16周岁的用户单次充值不得超过50元",
                text(d, "eltator_txt_authentication_content"));
        assertEquals("知道了", text(d, "eltator_btn_authenticate_dismiss"));
        assertFalse(view(d, "eltator_btn_authenticate").isShown());
        // The refused payment created no order on the server for this user.
        assertTrue(GameServer.ORDERS.values().stream().noneMatch(o -> a.uname.equals(o.params.get("user_name"))));
        tap(d, "eltator_btn_authenticate_dismiss");
        waitFor(() -> root("antiOauthNoticeDialog") == null, 15000);
        // Paying again brings the dialog back, and this time the player leaves through log out.
        pay(a, 60);
        tap(await("antiOauthNoticeDialog", "eltator_btn_authenticate_logout"), "eltator_btn_authenticate_logout");
        awaitMessage("logoutSuc");
        assertNull(root("antiOauthNoticeDialog"));
    }

    @Test
    public void unverifiedPlayerIsSentToRealName() {
        start();
        GameServer.Account a = login(null);
        await("authenticationDialog", "eltator_authentication_info_confirm");
        pay(a, 6); // the game asks to pay while the real-name dialog is up
        View d = await("antiOauthNoticeDialog", "eltator_btn_authenticate");
        assertEquals("立即认证", text(d, "eltator_btn_authenticate"));
        // An unverified player is offered verification, with no log-out button.
        assertFalse(view(d, "eltator_btn_authenticate_logout").isShown());
        tap(d, "eltator_btn_authenticate");
        await("twAuthenticationDialog", "eltator_iv_close");
        assertNull(root("antiOauthNoticeDialog"));
    }

    @Test
    public void job4OnlineServiceOpensCustomerUrl() {
        ((Map<String, Object>) GameServer.CONFIG.get("customer")).put("onkf", "https://api.gamesdk.example/kf.html");
        try {
            start();
            TwAPI.getInstance().showOnlineService(GameMainActivity.currentActivity);
            // getNextStartedActivity takes the intent off the queue; startActivity does not run
            // the activity under Robolectric.
            Intent i = Shadows.shadowOf(GameMainActivity.currentActivity).getNextStartedActivity();
            assertEquals(TwCommonWebActivity.class.getName(), i.getComponent().getClassName());
            // The activity is built from the captured intent so the page it loads can be read.
            TwCommonWebActivity web = Robolectric.buildActivity(TwCommonWebActivity.class, i).setup().get();
            ViewGroup box = web.findViewById(web.getResources().getIdentifier("eltator_ll_blank_view", "id", web.getPackageName()));
            // a player with a session gets the page through the portal's login prefix
            assertTrue(Shadows.shadowOf((WebView) box.getChildAt(0)).getLastLoadedUrl().endsWith("https://api.gamesdk.example/kf.html"));
        } finally {
            ((Map<String, Object>) GameServer.CONFIG.get("customer")).put("onkf", "");
        }
    }

    @Test
    public void job5ListenersHearLoginExtraAndPermissions() {
        start();
        List<String> heard = new ArrayList<>();
        TwAPI.getInstance().setLoginForResultListern(new LoginForResultListern() {
            @Override
            public void onSucceed(GetTokenResult login) {
                heard.add("ok " + login.getData().getUserInfo().getUsername());
            }

            @Override
            public void onError(int i, String s) {
                heard.add("error " + i);
            }
        });
        GameServer.Account a = login(ID_ADULT);
        awaitMessage("loginSuc");
        assertEquals(List.of("ok " + a.uname), heard);

        TWSDK.getInstance().setExtraChangedCallBack(new ExtraChangedCallBackAdapter() {
            @Override
            public void onExtraChanged(int state, String msg, Bundle extras) {
                heard.add("extra " + state + " " + msg + " " + extras.getString("k"));
            }
        });
        Bundle b = new Bundle();
        b.putString("k", "v");
        TwAPI.getInstance().extraChanged(30, "s9", b);
        // Index 0 holds the login result, so the extra-changed result comes second.
        assertEquals("extra 30 s9 v", heard.get(1));

        // The proxy answers every interface method with null; that is valid only for methods
        // returning void or an object, and a primitive return type would throw.
        TWSDK.getInstance().setActivityCallback((TWActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TWActivityCallback.class}, (p, m, args) -> {
                    if (m.getName().equals("onRequestPermissionsResult")) {
                        // The arguments are the request code, the permissions and the grant
                        // results; only the first of each is recorded.
                        heard.add("perm " + args[0] + " " + ((String[]) args[1])[0] + " " + ((int[]) args[2])[0]);
                    }
                    return null;
                }));
        // -1 is PackageManager.PERMISSION_DENIED.
        GameMainActivity.currentActivity.onRequestPermissionsResult(5, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertEquals("perm 5 android.permission.CAMERA -1", heard.get(2));
    }

    @Test
    public void loginRefusedAtConfirmReachesListener() {
        start();
        List<String> heard = new ArrayList<>();
        TwAPI.getInstance().setLoginForResultListern(new LoginForResultListern() {
            @Override
            public void onSucceed(GetTokenResult login) {
                heard.add("ok");
            }

            @Override
            public void onError(int i, String s) {
                heard.add("error " + i);
            }
        });
        GameServer.Account a = login(ID_ADULT);
        // the account is closed elsewhere while its login answer is on the way: login_confirm refuses it
        long end = System.currentTimeMillis() + 15000;
        // The loop spins with yield and does not run the main looper, so the login answer stays
        // unread until the account is cancelled below. After 15 s it gives up without failing, and
        // the waits that follow fail instead.
        while (GameServer.REQUESTS.stream().noneMatch(r -> "/v2022/login".equals(r.get("_path")) && a.uname.equals(r.get("uname")))
                && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        sleep(500); // the answer is on its way; the app reads it when the main looper runs
        // The account is cancelled between the login answer and login_confirm, so the confirm step
        // is the one that refuses.
        a.cancelled = true;
        waitFor(() -> !heard.isEmpty(), 15000);
        assertEquals(List.of("error " + GameServer.E_SESSION), heard);
        // The refused login sends no loginSuc message to the game.
        assertNull(message("loginSuc"));
        // The refusal also opens the error dialog.
        waitFor(() -> root("onAuthResult") != null, 15000);
    }
}
