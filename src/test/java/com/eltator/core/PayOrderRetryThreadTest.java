package com.eltator.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.data.source.order.Contract;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.stub.server.GameServer;
import com.unity3d.player.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** 本地订单表与补单线程：未确认的订单存库、再次查到、支付成功后删除 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderRetryThreadTest {
    private Application app;
    private final OrderDbUtils db = OrderDbUtils.getDefault();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        // 数据库单例跟随每个测试的 Application
        Field f = MyDatabaseHelper.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        // The instance argument is ignored for a static field, so null clears it and the next
        // getInstance(app) builds a helper on this test's Application.
        f.set(null, null);
    }

    @After
    public void tearDown() {
        // Paired with the reset in setUp: each test closes the helper it opened.
        MyDatabaseHelper.getInstance(app).close();
    }

    /**
     * reportFail is the row kind: 0 is what queryFirstOrderInfoByPayFail finds, 1 what
     * queryFirstOrderInfoByReportFail finds.
     */
    private static Order order(String id, int reportFail) {
        Order o = new Order();
        o.setOrderId(id);
        o.setPayParams("{\"orderID\":\"" + id + "\"}");
        o.setIsReportFail(reportFail);
        return o;
    }

    @Test
    public void orderTableKeepsOneRowPerOrderAndKind() {
        db.saveOrderInfo(app, order("A1", 0));
        db.saveOrderInfo(app, order("A1", 0));
        db.saveOrderInfo(app, order("A1", 1));
        // Same id and kind saved twice keeps one row; a different kind adds a second, so three
        // saves leave 2 rows.
        assertEquals(2, db.queryOrderInfo(app).size());
        assertEquals("A1", db.queryFirstOrderInfoByPayFail(app).getOrderId());
        assertEquals(1, db.queryFirstOrderInfoByReportFail(app).getIsReportFail());

        db.delOrderInfo(app, "A1", 0);
        assertNull(db.queryFirstOrderInfoByPayFail(app));
        assertNotNull(db.queryFirstOrderInfoByOrderId(app, "A1", 1));
        // The two-argument delete removes every kind for the id.
        db.delOrderInfo(app, "A1");
        assertEquals(0, db.queryOrderInfo(app).size());
    }

    @Test
    public void unpaidOrderIsSavedRequeriedAndDeletedOncePaid() {
        GameServer.start();
        TWPayParams params = new TWPayParams();
        params.setPrice(6);
        params.setCoinNum(60);
        params.setProductId("p6");
        params.setProductName("60 gems");
        params.setServerId("1");
        params.setRoleId("r1");
        // nanoTime makes the cp order id new on each run, so the lookup below matches only this
        // test's order among everything GameServer holds.
        final String cpOrderId = "cp-" + System.nanoTime();
        params.setOrderID(cpOrderId);
        final GetOrderResult[] created = new GetOrderResult[1];
        OrderRepository.provide().loadOrder("10001", "player1", params, new Contract.LoadOrderCallback() {
            @Override
            public void onGetOrderSuccess(GetOrderResult data) {
                created[0] = data;
            }

            @Override
            public void onGetOrderFailData(GetOrderResult data) {
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
            }
        });
        waitFor(() -> created[0] != null);
        // The server assigns its own orderId, found by cp_order_id; get() throws if no order
        // matched.
        final String orderId = GameServer.ORDERS.values().stream()
                .filter(o -> cpOrderId.equals(o.params.get("cp_order_id"))).findFirst().get().orderId;
        // From here params carry the server's id, which is what the retry thread stores and
        // queries.
        params.setOrderID(orderId);
        String json = JsonUtils.toJson(params);

        // The payment result is not yet confirmed: the order is saved and queried, the server
        // answers unpaid, and the row stays.
        PayOrderRetryThread worker = new PayOrderRetryThread("TwWorker");
        worker.start();
        // 支付结果未确认：存库并查询，服务器答未支付，订单留在库中
        worker.scheduleRetry(json.hashCode(), json, 0);
        waitFor(() -> db.queryFirstOrderInfoByOrderId(app, orderId, 0) != null);
        // At least one get_order_state request for this id means a query already ran and the row
        // outlived the unpaid answer.
        waitFor(() -> countQueries(orderId) >= 1);
        assertEquals(orderId, db.queryFirstOrderInfoByPayFail(app).getOrderId());

        // 到账后下次查询删除订单
        GameServer.pay(orderId);
        Order found = db.queryFirstOrderInfoByPayFail(app);
        // The query after payment uses the row as read back, with its stored payParams.
        worker.queryPayOrder(found.getOrderId().hashCode(), found.getPayParams(), 0);
        waitFor(() -> db.queryFirstOrderInfoByOrderId(app, orderId, 0) == null);

        // 游戏确认成功后也删除
        db.saveOrderInfo(app, order(orderId, 0));
        // The order is saved again first, so deleteOrder has a row to remove.
        worker.deleteOrder(params);
        waitFor(() -> db.queryFirstOrderInfoByOrderId(app, orderId, 0) == null);
        worker.quit();
    }

    private static long countQueries(String orderId) {
        return GameServer.REQUESTS.stream()
                .filter(r -> "/v2022/order/get_order_state".equals(r.get("_path")) && orderId.equals(r.get("order_id")))
                .count();
    }

    private static void waitFor(BooleanSupplier done) {
        // Fails after 30 seconds.
        UnityHost.waitFor(done, 30000);
    }
}
