package com.u3d.main;

import static com.u3d.main.Player.*;
import static com.unity3d.player.UnityHost.awaitMessage;
import static com.unity3d.player.UnityHost.message;
import static com.unity3d.player.UnityHost.root;
import static com.unity3d.player.UnityHost.tap;
import static com.unity3d.player.UnityHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.eltator.alipay.TwMobileSecurePayer;
import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.stub.server.GameServer;
import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Pay jobs 1-7: payGame(json) after init and login ends in "payResult" with the code the payment earned */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * install() registers these packages with the package manager; which of them are present
     * decides the pay route.
     */
    private static final String ALIPAY = "com.eg.android.AlipayGphone", WECHAT = "com.tencent.mm", ADULT = "110101199001011234";

    /** Time passes (timers and delayed work run) */
    private static void later(long ms) {
        // Runs main-looper work due within ms, so polling timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Unity starts the game (the player accepts the agreement) and a player with this id card logs in */
    private static GameServer.Account start(String idCard) {
        UnityHost.launch();
        // a fresh game process: no click remembered, the Alipay app answers unpaid
        IsFastClickUtils.setFastClickTrue("default");
        IsFastClickUtils.setFastClickTrue("AliPayTag");
        TwMobileSecurePayer.setResultStatus(TwMobileSecurePayer.STATUS_CANCEL);
        // Empties the local order database, so saved() and the retry after login see only this
        // test's orders.
        for (Order o : OrderDbUtils.getDefault().queryOrderInfo(null)) {
            OrderDbUtils.getDefault().delOrderInfo(null, o.getOrderId());
        }
        GameMainActivity.initGame(1);
        // The agreement dialog shows only on some starts, so the test waits for it or for initSuc.
        waitFor(() -> root("AgreementDialog3") != null || message("initSuc") != null, 15000);
        if (root("AgreementDialog3") != null) {
            tap(root("AgreementDialog3"), "eltator_tv_dialog_lift");
        }
        awaitMessage("initSuc");
        GameServer.Account a = GameServer.newAccount("pay" + System.nanoTime() % 1000000, "pw1234", null);
        a.idCard = idCard;
        a.trueName = "张三";
        login(a);
        return a;
    }

    private static void login(GameServer.Account a) {
        UnityPlayer.messages.clear();
        Player.loginGame();
        // Which page shows depends on saved accounts: account, phone login
        // (eltator_phone_login_btn is the account page's button) or fast login.
        waitFor(() -> shown("logindialog", "eltator_ll_account_login") || shown("logindialog", "eltator_phone_login_btn")
                || shown("logindialog", "eltator_fast_login_btn"), 15000);
        if (shown("logindialog", "eltator_fast_login_btn")) {
            // the last account is offered: the player accepts the agreement and logs in with it
            tap(root("logindialog"), "eltator_cb_accept_agreement");
            tap(root("logindialog"), "eltator_fast_login_btn");
            awaitMessage("loginSuc");
            return;
        }
        // From the phone page the player follows the link to the account page.
        if (view(root("logindialog"), "eltator_ll_account_login") != null) {
            tap(root("logindialog"), "eltator_ll_account_login");
        }
        signIn(await("logindialog", "eltator_phone_login_btn"), a.uname, a.pwd, "eltator_cb_accept_agreement");
        awaitMessage("loginSuc");
    }

    /** Unity's payGame for 6 yuan, as the game sends it; returns the pay dialog */
    private static View pay(String uid) {
        // The orderID carries nanoTime, so each call opens a new order.
        Player.payGame("{\"orderID\":\"cp" + System.nanoTime() + "\",\"userId\":\"" + uid + "\",\"price\":6,"
                + "\"productName\":\"60钻石\",\"productDesc\":\"钻石\",\"roleId\":\"r1\",\"roleName\":\"勇者\","
                + "\"roleLevel\":\"10\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"extension\":\"ext1\"}");
        View d = await("PayDialogFragment", "eltator_dialog_pay_img_close");
        sleep(400);
        return d;
    }

    /** The order the server opened last for this player */
    private static GameServer.Order lastOrder(GameServer.Account a) {
        GameServer.Order last = null;
        for (GameServer.Order o : GameServer.ORDERS.values()) {
            // Order ids are compared by their number after the first character: "o12" beats "o9",
            // which a string comparison would put last. parseLong needs the rest to be digits.
            if (a.uname.equals(o.params.get("user_name")) && (last == null || Long.parseLong(o.orderId.substring(1)) > Long.parseLong(last.orderId.substring(1)))) {
                last = o;
            }
        }
        return last;
    }

    private static Order saved(String orderId) {
        return OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(RuntimeEnvironment.getApplication(), orderId, 0);
    }

    private static long results(String code) {
        // Counts on a copy. Each result is stored as "U3D_Mediation/payResult/" plus its code.
        return new ArrayList<>(UnityPlayer.messages).stream().filter(("U3D_Mediation/payResult/" + code)::equals).count();
    }

    private static long requests(String path, String key, String value) {
        // Counts only requests that carry key with this value; a missing key never matches.
        return GameServer.REQUESTS.stream().filter(r -> path.equals(r.get("_path")) && value.equals(r.get(key))).count();
    }

    /** The player pays on the cashier page (the H5 page, or the page the QR code opens) */
    private static void payOnPage(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes this a POST that carries confirm=1.
        c.setDoOutput(true);
        c.getOutputStream().write("confirm=1".getBytes());
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void job1AlipayApp() {
        install(ALIPAY);
        GameServer.Account a = start(ADULT);
        // the Alipay app answers unpaid: the player's attempt ends cancelled
        tap(pay(a.uid), "eltator_dialog_pay_ll_zfbpay");
        // A cancelled attempt gives "33" and leaves the order unpaid (state 0).
        assertEquals("33", awaitMessage("payResult"));
        assertEquals(0, lastOrder(a).state);
        assertEquals("aliApp", lastOrder(a).payType);

        TwMobileSecurePayer.setResultStatus(TwMobileSecurePayer.STATUS_SUCCESS);
        tap(pay(a.uid), "eltator_dialog_pay_ll_zfbpay");
        // The test waits for both the success code and the dialog closing.
        waitFor(() -> results("10") > 0 && root("PayDialogFragment") == null, 15000);
        GameServer.Order o = lastOrder(a);
        assertEquals(1, o.state);
        // A confirmed order leaves the local order database.
        waitFor(() -> saved(o.orderId) == null, 5000);
        // no phone bound: after a paid order the server asks to bind one
        waitFor(() -> requests("/v2022/pop_bind_phone", "orderId", o.orderId) == 1, 5000);
        await("BindPhoneTipsDialog", "eltator_tv_dialog_bind_phone");
        // Time passes and the counts must stay at one: no second "10" and a single notify.
        later(3000);
        assertEquals(1, results("10"));
        assertEquals(1, requests("/v2022/pay/alipay_notify", "out_trade_no", o.orderId));
    }

    @Test
    public void alipayUnsureAnswerLeftToOrderState() {
        install(ALIPAY);
        GameServer.Account a = start(ADULT);
        // "processing" (8000) while the money moved: the order state decides, so 10 and no 11 before it
        TwMobileSecurePayer.setResultStatus(TwMobileSecurePayer.STATUS_PROCESSING);
        tap(pay(a.uid), "eltator_dialog_pay_ll_zfbpay");
        assertEquals("10", awaitMessage("payResult"));
        assertEquals(0, results("11"));
    }

    @Test
    public void job2QrAndH5() throws Exception {
        GameServer.Account a = start(ADULT);
        // Alipay not installed: the dialog shows the QR code and polls the order state
        tap(pay(a.uid), "eltator_dialog_pay_ll_zfbpay");
        View d = await("PayDialogFragment", "eltator_dialog_pay_ll_qr");
        GameServer.Order o = lastOrder(a);
        assertEquals("aliQr", o.payType);
        // Five seconds of polling an unpaid order give no result.
        later(5000);
        assertNull(message("payResult"));
        payOnPage("https://sdkapi.gamesdk.example/v2022/pay/h5?order_id=" + o.orderId);
        // Each check moves time 5 s, so the polling timers run.
        waitFor(() -> { later(5000); return message("payResult") != null; }, 15000);
        assertEquals("10", message("payResult"));

        // WeChat installed: its H5 page opens in TwWebReActivity; back in the game the order state decides the code
        install(WECHAT);
        // Two rounds, unpaid then paid. The messages are cleared each round, so awaitMessage reads
        // this round's code.
        for (boolean paid : new boolean[]{false, true}) {
            UnityPlayer.messages.clear();
            tap(pay(a.uid), "eltator_dialog_pay_ll_wxpay");
            waitFor(() -> shadowOf(GameMainActivity.currentActivity).peekNextStartedActivityForResult() != null, 15000);
            Intent intent = shadowOf(GameMainActivity.currentActivity).getNextStartedActivityForResult().intent;
            assertEquals("wxWap", lastOrder(a).payType);
            // The started activity is only recorded, so the test builds it from the same intent.
            Activity web = Robolectric.buildActivity(TwWebReActivity.class, intent).setup().get();
            WebView page = web.findViewById(web.getResources().getIdentifier("eltator_web_recharge", "id", web.getPackageName()));
            assertEquals(intent.getStringExtra("pay_url"), shadowOf(page).getLastLoadedUrl());
            if (paid) {
                payOnPage(intent.getStringExtra("pay_url"));
            }
            web.onBackPressed();
            // RESULT_CANCELED both times: the code still comes from the order state, 10 if paid
            // and 11 if not.
            shadowOf(GameMainActivity.currentActivity).receiveResult(intent, Activity.RESULT_CANCELED, null);
            assertEquals(paid ? "10" : "11", awaitMessage("payResult"));
            assertEquals(paid ? 1 : 0, lastOrder(a).state);
        }
    }

    @Test
    public void job3CloseOrBack() {
        GameServer.Account a = start(ADULT);
        tap(pay(a.uid), "eltator_dialog_pay_img_close");
        assertEquals("33", awaitMessage("payResult"));
        UnityPlayer.messages.clear();
        pay(a.uid);
        DialogFragment f = (DialogFragment) GameMainActivity.currentActivity.getFragmentManager().findFragmentByTag("twPayDialog");
        f.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("33", awaitMessage("payResult"));
        waitFor(() -> root("PayDialogFragment") == null, 5000);
        // The back press gives exactly one "33".
        assertEquals(1, results("33"));
        assertEquals(0, lastOrder(a).state);

        // back while the QR code waits: the dialog stops asking for the order state
        tap(pay(a.uid), "eltator_dialog_pay_ll_zfbpay");
        await("PayDialogFragment", "eltator_dialog_pay_ll_qr");
        GameServer.Order o = lastOrder(a);
        f = (DialogFragment) GameMainActivity.currentActivity.getFragmentManager().findFragmentByTag("twPayDialog");
        f.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The count is 2 because it includes the earlier back press after the clear.
        waitFor(() -> results("33") == 2, 5000);
        // An unchanged count 15 s later shows the polling stopped.
        long asked = requests("/v2022/order/get_order_state", "order_id", o.orderId);
        later(15000);
        assertEquals(asked, requests("/v2022/order/get_order_state", "order_id", o.orderId));
    }

    @Test
    public void job4Coupon() {
        install(ALIPAY);
        GameServer.Account a = start(ADULT);
        List<Map<String, Object>> vouchers = new ArrayList<>();
        // Mutable copies, since Map.of is immutable. The list is shared with the server.
        vouchers.add(new java.util.HashMap<>(Map.of("code", "V1", "money", 1, "min_order_money", 0, "title", "新人券", "expired_time", "2027-01-01")));
        vouchers.add(new java.util.HashMap<>(Map.of("code", "V2", "money", 2, "min_order_money", 6, "title", "满6减2", "expired_time", "2027-01-01")));
        vouchers.add(new java.util.HashMap<>(Map.of("code", "V3", "money", 30, "min_order_money", 98, "title", "满98减30", "expired_time", "2027-01-01")));
        GameServer.VOUCHERS.put(a.uname, vouchers);
        View d = pay(a.uid);
        // the order offers the two vouchers it meets; the player picks the second
        tap(d, "eltator_tv_coupon_price");
        View c = await("twCouponDialog", "eltator_lv_coupon");
        ListView list = (ListView) view(c, "eltator_lv_coupon");
        // For a 6-yuan order, V1 (min 0) and V2 (min 6) qualify; V3 needs 98. Row 1 is V2.
        waitFor(() -> list.getChildCount() == 2, 5000);
        tap(list.getChildAt(1), "eltator_item_ll");
        waitFor(() -> root("twCouponDialog") == null, 5000);
        assertEquals("-￥2.0", text(d, "eltator_tv_coupon_price"));
        TwMobileSecurePayer.setResultStatus(TwMobileSecurePayer.STATUS_SUCCESS);
        tap(d, "eltator_dialog_pay_ll_zfbpay");
        assertEquals("10", awaitMessage("payResult"));
        GameServer.Order o = lastOrder(a);
        assertEquals(1, requests("/v2022/pay/update_channel", "code", "V2"));
        assertEquals("V2", o.voucher);
        // 6 minus V2's 2 gives 4.0.
        assertEquals("4.0", o.amount);
        // The server drops the used voucher from this same list: 3 became 2.
        assertEquals(2, vouchers.size());
    }

    @Test
    public void job5UnconfirmedOrderRetriedAfterLogin() {
        install(ALIPAY);
        GameServer.Account a = start(ADULT);
        // This status gives "11" and leaves the order for the worker.
        TwMobileSecurePayer.setResultStatus(4000);
        tap(pay(a.uid), "eltator_dialog_pay_ll_zfbpay");
        assertEquals("11", awaitMessage("payResult"));
        GameServer.Order o = lastOrder(a);
        // the worker asks a few more times, then leaves the order in the database
        waitFor(() -> { later(5000); return requests("/v2022/order/get_order_state", "order_id", o.orderId) >= 4; }, 15000);
        assertNotNull(saved(o.orderId));
        assertEquals(1, results("11"));

        // The server marks the order paid while it is still in the local database.
        GameServer.pay(o.orderId);
        long asked = requests("/v2022/order/get_order_state", "order_id", o.orderId);
        GameMainActivity.logoutGame();
        awaitMessage("logoutSuc");
        login(a);
        waitFor(() -> { later(1000); return saved(o.orderId) == null; }, 15000);
        // Logging in sends exactly one more state request, which clears the order without a new
        // payResult.
        assertEquals(asked + 1, requests("/v2022/order/get_order_state", "order_id", o.orderId));
        assertNull(message("payResult"));
    }

    @Test
    public void job6MinorOverLimit() {
        GameServer.Account a = start("110101201201011234");
        Player.payGame("{\"orderID\":\"cp6\",\"userId\":\"" + a.uid + "\",\"price\":98,\"productName\":\"礼包\","
                + "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"serverId\":\"s1\",\"serverName\":\"一区\"}");
        // The notice replaces the pay dialog, and no order is opened.
        View d = await("antiOauthNoticeDialog", "eltator_txt_authentication_content");
        assertTrue(text(d, "eltator_txt_authentication_content").contains("50元"));
        assertNull(root("PayDialogFragment"));
        assertNull(lastOrder(a));
    }

    @Test
    public void job7RefusedWithoutLogin() {
        GameServer.Account a = start(ADULT);
        // A userId other than the logged-in uid is refused with a toast.
        Player.payGame("{\"orderID\":\"cp7\",\"userId\":\"1\",\"price\":6}");
        waitFor(() -> "账户信息异常，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        GameMainActivity.logoutGame();
        awaitMessage("logoutSuc");
        // After logout even the matching uid is refused, and no order is opened.
        Player.payGame("{\"orderID\":\"cp7\",\"userId\":\"" + a.uid + "\",\"price\":6}");
        waitFor(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(lastOrder(a));
        assertNull(root("PayDialogFragment"));
        assertNull(message("payResult"));
    }
}
