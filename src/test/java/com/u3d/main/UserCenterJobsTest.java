package com.u3d.main;

import static com.u3d.main.Player.*;
import static com.unity3d.player.UnityHost.awaitMessage;
import static com.unity3d.player.UnityHost.root;
import static com.unity3d.player.UnityHost.startGame;
import static com.unity3d.player.UnityHost.tap;
import static com.unity3d.player.UnityHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.eltator.game.sdk.SDKListener;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.stub.server.GameServer;
import com.eltator.ui.FloatingButtonWindow;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs: float button, user centre (HomeMenuDialog) and account management */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {

    /**
     * The tag or class name by which root() and await() find the user centre.
     */
    private static final String CENTER = "HomeMenuDialogFragment";

    /** Starts the game as Unity does, then the player logs in with this account (created on the server) */
    private static GameServer.Account startAndLogin(String phone) {
        startGame();
        // A null phone means no bound phone; the tests that need SMS codes pass a number.
        GameServer.Account a = GameServer.newAccount("uc" + System.nanoTime() % 1000000, "pwd123", phone);
        // With idCard set, login opens none of the real-name dialog that an account without one
        // gets.
        a.idCard = "110101199001011234";
        a.trueName = "张三";
        login(a.uname, "pwd123");
        awaitMessage("loginSuc");
        return a;
    }

    private static void login(String uname, String pwd) {
        Player.loginGame();
        enter(uname, pwd);
    }

    /** On the login screen the player logs in with account and password */
    private static void enter(String uname, String pwd) {
        // Old messages are cleared so that a loginSuc from an earlier login cannot satisfy the
        // wait that follows.
        UnityPlayer.messages.clear();
        // the first login starts on the phone page; after a logout on the saved accounts, left by "more"
        waitFor(() -> shown("logindialog", "eltator_ll_account_login") || shown("logindialog", "eltator_fast_login_btn"), 15000);
        if (shown("logindialog", "eltator_fast_login_btn")) {
            // "More" leaves the saved-accounts page for the phone page, which accountLogin starts
            // from.
            tap(root("logindialog"), "eltator_fast_login_tv_more_choose");
        }
        accountLogin(uname, pwd);
    }

    private static View floatButton() {
        return view(FloatingButtonWindow.getInstance().getContentView(), "img_floatwindows");
    }

    /** The centre's current page, once the view with this id is shown in it */
    private static View page(String id) {
        return await(CENTER, id);
    }

    /** The player reads the SMS code the server sent to this phone */
    private static String sms(String phone) {
        // The server puts the code in SMS under the phone when one is sent.
        waitFor(() -> GameServer.SMS.containsKey(phone), 15000);
        return GameServer.SMS.get(phone);
    }

    private static void logoutSucAfter(Runnable action) {
        // Cleared before the action so that only a logoutSuc caused by it ends the wait.
        UnityPlayer.messages.clear();
        action.run();
        awaitMessage("logoutSuc");
    }

    @Test
    public void job1FloatButton() {
        startAndLogin(null);
        waitFor(() -> FloatingButtonWindow.getInstance().isShowing(), 15000);
        View b = floatButton();
        assertEquals(View.VISIBLE, b.getVisibility());
        // drag it down 200 px: the window follows, then docks at the edge
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) b.getRootView().getLayoutParams();
        int y = lp.y;
        long t = SystemClock.uptimeMillis();
        // Down at y 500 and move to y 700: 200 px down, with x kept at 5 so only y changes.
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 500, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, 700, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 700, 0));
        // The window follows the drag: 500 to 700 moves lp.y by exactly 200.
        assertEquals(y + 200, ((WindowManager.LayoutParams) b.getRootView().getLayoutParams()).y);
        assertNull(root(CENTER));
        // tap: the centre opens and the button steps aside until it closes
        b.performClick();
        tap(page("eltator_iv_close"), "eltator_iv_close");
        waitFor(() -> root(CENTER) == null, 15000);
        assertEquals(View.VISIBLE, b.getVisibility());
        // hide it (the device has a gravity sensor): it stays hidden after the centre closes
        Shadows.shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        b.performClick();
        tap(page("eltator_rl_hide_float_view"), "eltator_rl_hide_float_view");
        tap(page("eltator_btn_start_hide"), "eltator_btn_start_hide");
        assertEquals("取消隐藏", text(root(CENTER), "eltator_btn_start_hide"));
        // Hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, b.getVisibility());
        tap(root(CENTER), "eltator_iv_close");
        waitFor(() -> root(CENTER) == null, 15000);
        assertEquals(View.INVISIBLE, b.getVisibility());
        // logout takes it away, and stops listening to the sensor
        ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) GameMainActivity.currentActivity.getSystemService(Context.SENSOR_SERVICE));
        // While the button is hidden, a sensor listener is registered; logout has to remove it.
        assertFalse(sensors.getListeners().isEmpty());
        logoutSucAfter(GameMainActivity::logoutGame);
        waitFor(() -> !FloatingButtonWindow.getInstance().isShowing(), 15000);
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void job2AccountCenterShowsAccount() {
        GameServer.Account a = startAndLogin(null);
        GameMainActivity.accountCenter();
        View c = page("eltator_rl_account_logout");
        assertEquals(a.uname, text(c, "eltator_tv_user_name"));
        // The VIP level loads after the page is shown.
        waitFor(() -> "当前等级VIP0".equals(text(root(CENTER), "eltator_tv_vip")), 15000);
        assertEquals("绑定手机", text(c, "eltator_tv_bind_phone"));
    }

    @Test
    public void job3ChangePassword() {
        GameServer.Account a = startAndLogin(null);
        GameMainActivity.accountCenter();
        tap(page("eltator_rl_update_password"), "eltator_rl_update_password");
        View c = page("eltator_btn_modify");
        type(c, "eltator_et_old_password", "pwd123");
        type(c, "eltator_et_new_password", "new456");
        type(c, "eltator_et_new_password2", "new456");
        // A password change logs the player out.
        logoutSucAfter(() -> tap(c, "eltator_btn_modify"));
        assertEquals("new456", a.pwd);
        // The new password works for a fresh login.
        login(a.uname, "new456");
        awaitMessage("loginSuc");
    }

    @Test
    public void job3ChangePasswordOfBoundAccountWithSmsCode() {
        GameServer.Account a = startAndLogin("13900000003");
        GameMainActivity.accountCenter();
        tap(page("eltator_rl_update_password"), "eltator_rl_update_password");
        View c = page("eltator_tv_get_code");
        tap(c, "eltator_tv_get_code");
        // An account with a bound phone verifies with the SMS code instead of the old password.
        type(c, "eltator_et_verify_code", sms("13900000003"));
        tap(c, "eltator_btn_ok");
        // This waits for the switch to the new-password form.
        page("eltator_btn_modify");
        assertFalse(view(c, "eltator_ll_old_password").isShown());
        type(c, "eltator_et_new_password", "new789");
        type(c, "eltator_et_new_password2", "new789");
        logoutSucAfter(() -> tap(c, "eltator_btn_modify"));
        assertEquals("new789", a.pwd);
    }

    @Test
    public void job4BindAndReplacePhone() {
        GameServer.Account a = startAndLogin(null);
        List<Integer> heard = new ArrayList<>();
        TwAPI.getInstance().setOnBindPhoneCallBack((code, msg) -> heard.add(code));
        GameMainActivity.accountCenter();
        tap(page("eltator_rl_binding_phone"), "eltator_rl_binding_phone");
        bindPhone("13900000004");
        // The bind callback reports 100 for a first binding and 101 for a replacement.
        waitFor(() -> heard.contains(100), 15000);
        assertEquals("13900000004", a.phone);
        assertTrue(TwAPI.getInstance().isBindPhone());
        // the game opens the same page: the account is bound now, so it offers the replacement
        tap(root(CENTER), "eltator_iv_close");
        waitFor(() -> root(CENTER) == null, 15000);
        TwAPI.getInstance().showBindPhoneView(GameMainActivity.currentActivity);
        View c = page("eltator_btn_next");
        // A replacement first verifies the old phone with a code sent to it.
        tap(c, "eltator_btn_get_code");
        type(c, "eltator_et_input_code", sms("13900000004"));
        tap(c, "eltator_btn_next");
        bindPhone("13900000005");
        waitFor(() -> heard.contains(101), 15000);
        assertEquals("13900000005", a.phone);
        assertTrue(page("eltator_btn_step3_ok").isShown());
    }

    /** On the bind-phone form: the player enters the phone, asks for the code and binds with it */
    private static void bindPhone(String phone) {
        View c = page("eltator_btn_bind_phone");
        type(c, "eltator_account_phone", phone);
        tap(c, "eltator_btn_get_code");
        type(c, "eltator_et_input_code", sms(phone));
        tap(c, "eltator_btn_bind_phone");
    }

    @Test
    public void job4WrongCodeDoesNotBind() {
        GameServer.Account a = startAndLogin(null);
        GameMainActivity.accountCenter();
        tap(page("eltator_rl_binding_phone"), "eltator_rl_binding_phone");
        View c = page("eltator_btn_bind_phone");
        type(c, "eltator_account_phone", "13900000014");
        tap(c, "eltator_btn_get_code");
        // This types any code other than the one sent: 222222 if the sent code is 111111,
        // otherwise 111111.
        type(c, "eltator_et_input_code", sms("13900000014").equals("111111") ? "222222" : "111111");
        tap(c, "eltator_btn_bind_phone");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertNull(a.phone);
        assertFalse(TwAPI.getInstance().isBindPhone());
    }

    @Test
    public void job5UpgradeAccount() {
        GameServer.Account a = startAndLogin("13900000006");
        // Built from the uid, so the name differs for each account.
        String named = "named" + a.uid;
        GameMainActivity.accountCenter();
        tap(page("eltator_rl_account_upgrade"), "eltator_rl_account_upgrade");
        View c = page("eltator_btn_next");
        tap(c, "eltator_tv_get_code");
        type(c, "eltator_et_verify_code", sms("13900000006"));
        tap(c, "eltator_btn_next");
        page("eltator_btn_submit");
        type(c, "eltator_et_new_account", "uc-taken");
        type(c, "eltator_et_new_password", "up123");
        // The clashing account is created after typing but before submit, so the check on submit
        // is the one that refuses it.
        GameServer.newAccount("uc-taken", "x", null);
        tap(c, "eltator_btn_submit");
        waitFor(() -> "错误码：30010002  账号已存在".equals(ShadowToast.getTextOfLatestToast()), 15000);
        type(c, "eltator_et_new_account", named);
        logoutSucAfter(() -> tap(c, "eltator_btn_submit"));
        // The upgrade renames the same Account object, so its uid and data stay.
        assertEquals(a, GameServer.ACCOUNTS.get(named));
        login(named, "up123");
        // The new name logs into the same uid.
        assertTrue(awaitMessage("loginSuc").contains("\"uid\":" + a.uid));
        GameMainActivity.accountCenter();
        // The upgrade entry is gone once the account has a name.
        assertFalse(view(page("eltator_rl_account_logout"), "eltator_rl_account_upgrade").isShown());
    }

    @Test
    public void job5UpgradeWithoutPhoneAsksToBindFirst() {
        startAndLogin(null);
        GameMainActivity.accountCenter();
        tap(page("eltator_rl_account_upgrade"), "eltator_rl_account_upgrade");
        page("eltator_btn_bind_phone");
        assertEquals("请先绑定手机再进行账号升级", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job6And7VipAndRechargeRecords() {
        GameServer.Account a = startAndLogin(null);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Calendar months are 0-based: 5 is June, hence "6" in the picker and "6月" in the title.
        lastYear.set(Calendar.MONTH, 5);
        // The amounts total 30 + 128 = 158, which is VIP1; with 42 more needed, VIP2 starts at
        // 200.
        paidOrder(a, "月卡", "30", System.currentTimeMillis());
        paidOrder(a, "礼包", "128", lastYear.getTimeInMillis());
        GameMainActivity.accountCenter();
        // 158 paid: VIP1, 42 to VIP2; rights of VIP1 unlocked
        waitFor(() -> "当前等级VIP1".equals(text(root(CENTER), "eltator_tv_vip")), 15000);
        assertEquals("还差42成长值可升级到VIP2", text(root(CENTER), "eltator_tv_progress"));
        tap(root(CENTER), "eltator_tv_check_equity");
        GridView grid = (GridView) view(page("eltator_grid_view_vip_rights"), "eltator_grid_view_vip_rights");
        // Three rights: the first is unlocked at VIP1, the second needs VIP2.
        waitFor(() -> grid.getAdapter().getCount() == 3, 15000);
        assertEquals("已解锁", text(grid.getAdapter().getView(0, null, grid), "eltator_tv_status"));
        assertEquals("VIP2 专属客服", text(grid.getAdapter().getView(1, null, grid), "eltator_tv_status"));
        tap(root(CENTER), "eltator_iv_back");
        // records: this month, then June of last year chosen in the picker
        tap(page("eltator_tv_recharge_record"), "eltator_tv_recharge_record");
        ListView list = (ListView) view(page("eltator_list_view"), "eltator_list_view");
        // The records open on the current month, so only the order paid now is listed.
        waitFor(() -> list.getAdapter().getCount() == 1, 15000);
        assertEquals("月卡", text(list.getAdapter().getView(0, null, list), "eltator_tv_product_name"));
        tap(root(CENTER), "eltator_ll_date");
        View picker = await("TwDatePickerDialog", "eltator_tv_ok");
        ((WheelView) view(picker, "eltator_wheel_view_year")).setDefaultValue(lastYear.get(Calendar.YEAR) + "");
        ((WheelView) view(picker, "eltator_wheel_view_month")).setDefaultValue("6");
        tap(picker, "eltator_tv_ok");
        waitFor(() -> list.getAdapter().getCount() == 1 && "礼包".equals(text(list.getAdapter().getView(0, null, list),
                "eltator_tv_product_name")), 15000);
        assertEquals(lastYear.get(Calendar.YEAR) + "年6月", text(root(CENTER), "eltator_tv_date"));
        // The total covers only the chosen month: 128, not 158.
        assertEquals("累计充值 ¥128.0", text(root(CENTER), "eltator_tv_all_price"));
    }

    /** An order the player paid earlier */
    private static void paidOrder(GameServer.Account a, String product, String money, long paidAt) {
        // nanoTime gives each order its own key in ORDERS.
        String id = "T" + System.nanoTime();
        GameServer.Order o = new GameServer.Order(id, Map.of("user_name", a.uname, "product_name", product, "money", money));
        // State 1 and a payTime make the order count as paid.
        o.state = 1;
        o.payTime = paidAt;
        GameServer.ORDERS.put(id, o);
    }

    private static final Object CUSTOMER = GameServer.CONFIG.get("customer");

    /** The server's settings go back as they were for the next test */
    @After
    public void restoreServer() {
        GameServer.NOTICES.clear();
        // Removing logoutDetail turns the deletion settings off again.
        GameServer.CONFIG.remove("logoutDetail");
        GameServer.CONFIG.put("customer", CUSTOMER);
    }

    @Test
    public void job8NoticesAndCustomerService() {
        GameServer.NOTICES.clear();
        // A notice with content and an empty url opens the built-in detail page; the next one
        // carries a url.
        GameServer.NOTICES.add(Map.of("title", "停服维护", "content", "<p>今晚维护</p>", "url", "", "push_time", "2026-12-01"));
        GameServer.NOTICES.add(Map.of("title", "新服开启", "url", "https://notice.gamesdk.example/n.html#top", "push_time", "2026-12-02"));
        // Map.of is immutable; @After swaps the original map back in.
        GameServer.CONFIG.put("customer", Map.of("kft", "4001234567", "onkf", "https://kf.gamesdk.example/chat", "gzh", "",
                "game_url", "", "download_url", ""));
        startAndLogin(null);
        GameMainActivity.accountCenter();
        ((RadioButton) view(page("eltator_rb_announcement"), "eltator_rb_announcement")).setChecked(true);
        ListView list = (ListView) view(page("eltator_list_view_announcement"), "eltator_list_view_announcement");
        waitFor(() -> list.getAdapter().getCount() == 2, 15000);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("停服维护", text(item, "eltator_tv_title"));
        // performItemClick takes the view, its position and its id.
        list.performItemClick(item, 0, 0);
        assertEquals("公告详情", text(page("eltator_fl_webview"), "eltator_tv_title"));
        // a linked notice opens its page once signed with the session (the part after # kept last)
        tap(root(CENTER), "eltator_iv_back");
        page("eltator_list_view_announcement");
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        WebView web = (WebView) ((ViewGroup) view(page("eltator_fl_webview"), "eltator_fl_webview")).getChildAt(0);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The url must end with "#top" and contain "appid=" once: "a?appid=1#top" splits into 2
        // parts.
        assertTrue(url, url.endsWith("#top") && url.split("appid=").length == 2);
        ((RadioButton) view(root(CENTER), "eltator_rb_server")).setChecked(true);
        tap(page("eltator_rl_online_service"), "eltator_rl_online_service");
        Intent kf = Shadows.shadowOf(GameMainActivity.currentActivity).getNextStartedActivity();
        // The centre's online service opens an activity with the configured URL as its "url"
        // extra.
        assertEquals("https://kf.gamesdk.example/chat", kf.getStringExtra("url"));
        TwAPI.getInstance().showOnlineService(GameMainActivity.currentActivity);
        // The previous intent has been taken off the queue, so this one comes from the API call.
        kf = Shadows.shadowOf(GameMainActivity.currentActivity).getNextStartedActivity();
        assertEquals("https://kf.gamesdk.example/chat", kf.getStringExtra("url"));
        // A "kft" number is set, so the phone-service row is shown.
        assertTrue(view(root(CENTER), "eltator_rl_phone_service").isShown());
    }

    /** Deletion settings of the game (init_before logout_detail), as the operators set them */
    private static void deletionOn() {
        // Set before startAndLogin so the settings are in place when the game initialises.
        GameServer.CONFIG.put("logoutDetail", Map.of("win_switch", 1, "type", 2, "game_title", "账号注销",
                "game_text", "注销后账号数据将被清除", "commit_text", "注销申请已提交"));
    }

    private static List<Integer> results() {
        List<Integer> codes = new ArrayList<>();
        // This replaces the SDK listener and keeps only the result codes; onAuthResult is ignored.
        TWSDK.getInstance().setSDKListener(new SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }

            @Override
            public void onAuthResult(TwUser user, boolean isLoginResult) {
            }
        });
        return codes;
    }

    @Test
    public void job9DeleteAccountFromTheGame() {
        deletionOn();
        GameServer.Account a = startAndLogin(null);
        List<Integer> codes = results();
        TwAPI.getInstance().deleteAccount(GameMainActivity.currentActivity);
        tap(await("deleteAccount1", "eltator_tv_dialog_right"), "eltator_tv_dialog_right");
        View done = await("deleteSuccess", "eltator_tv_dialog_lift");
        // The account is cancelled as soon as the success dialog is up; the logout comes only with
        // the tap below.
        assertTrue(a.cancelled);
        logoutSucAfter(() -> tap(done, "eltator_tv_dialog_lift"));
        assertTrue(codes.contains(38));
    }

    @Test
    public void job9DeleteAccountInTheCentre() {
        deletionOn();
        GameServer.Account a = startAndLogin(null);
        List<Integer> codes = results();
        GameMainActivity.accountCenter();
        tap(page("eltator_rl_account_delete"), "eltator_rl_account_delete");
        tap(page("eltator_btn_ok"), "eltator_btn_ok");
        View c = page("eltator_btn_delete_account");
        type(c, "eltator_et_real_name", "张三");
        // This differs from the account's ID only in the last digit, so the real-name check
        // refuses it.
        type(c, "eltator_et_id_card", "110101199001011235");
        tap(c, "eltator_btn_delete_account");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("实名信息不一致"), 15000);
        assertFalse(a.cancelled);
        type(c, "eltator_et_id_card", a.idCard);
        tap(c, "eltator_btn_delete_account");
        View done = await("deleteSuccess", "eltator_tv_dialog_lift");
        // The centre closes before the success dialog is dismissed.
        assertNull(root(CENTER));
        logoutSucAfter(() -> tap(done, "eltator_tv_dialog_lift"));
        assertTrue(a.cancelled);
        assertTrue(codes.contains(38));
    }

    @Test
    public void job10LogoutFromTheCentre() {
        startAndLogin(null);
        GameMainActivity.accountCenter();
        logoutSucAfter(() -> tap(page("eltator_rl_account_logout"), "eltator_rl_account_logout"));
        waitFor(() -> root(CENTER) == null, 15000);
        assertFalse(FloatingButtonWindow.getInstance().isShowing());
    }

    @Test
    public void job11StartGameCenter() {
        GameServer.Account a = startAndLogin(null);
        logoutSucAfter(GameMainActivity::logoutGame);
        // Logout leaves no login dialog open.
        assertNull(root("logindialog"));
        sleep(400); // it asks for login, a moment after the last one
        // When logged out, startGameCenter asks for login.
        TwAPI.getInstance().startGameCenter();
        enter(a.uname, "pwd123");
        awaitMessage("loginSuc");
        // When logged in, the same call opens the centre.
        TwAPI.getInstance().startGameCenter();
        assertEquals(a.uname, text(page("eltator_rl_account_logout"), "eltator_tv_user_name"));
    }
}
