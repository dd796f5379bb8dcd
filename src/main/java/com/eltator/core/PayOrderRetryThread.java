/*
 * Runs order persistence and payment-status polling on one looper thread. scheduleRetry saves an
 * order with flag 0 and queues a query. Each query asks the payment server; when the order is paid
 * it deletes the row and reports the payment, otherwise it re-queues itself with a doubled delay.
 * deleteOrder drops a confirmed order, and reportFailOrders batches a re-report of rows flagged 1.
 * All database reads and writes in this class run on this thread, one at a time.
 */
package com.eltator.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.data.source.payment.Contract;
import com.eltator.gamesdk.data.source.payment.PaymentRepository;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 订单补单线程：支付结果未确认的订单(is_report_fail=0)存库后延时查询，查到已支付则补报并删除；
 * 媒体上报失败的订单(is_report_fail=1)每次启动重报一次，由媒体插件成功后删除。
 */
public class PayOrderRetryThread extends HandlerThread {

    //每次补单最多查询次数，未确认的订单留在库中，下次登录再查
    private static final int MAX_QUERY = 3;
    /**
     * Calls to reportFailOrders closer together than this collapse into one sweep, which runs this
     * long after the last call.
     */
    private static final long REPORT_DELAY = 3000L;

    private Handler mHandler;
    private boolean mStarted;
    /**
     * Touched only on the handler thread, so each order is re-reported at most once while this
     * object lives.
     */
    private final Set<String> mReported = new HashSet<>();

    private final Runnable mReportTask = new Runnable() {
        @Override
        public void run() {
            Context ctx = context();
            List<Order> orders = OrderDbUtils.getDefault().queryOrderInfo(ctx);
            if (orders == null) {
                return;
            }
            for (Order order : orders) {
                String orderId = order.getOrderId();
                // Only orders that also have a row with flag 1 are re-reported.
                if (mReported.contains(orderId)
                        || OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(ctx, orderId, 1) == null) {
                    continue;
                }
                mReported.add(orderId);
                LogUtil.i("重报媒体失败订单 " + orderId);
                report(order.getPayParams());
            }
        }
    };

    public PayOrderRetryThread(String name) {
        super(name);
    }

    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        super.start();
        mStarted = true;
        mHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // arg1 is how many queries have failed so far, and arg2 is the current delay in
                // seconds.
                query(msg.what, (String) msg.obj, msg.arg1, msg.arg2 * 1000L);
            }
        };
    }

    /**
     * Any entry point may be the first call, so the thread is started on demand.
     */
    private Handler handler() {
        if (!mStarted) {
            start();
        }
        return mHandler;
    }

    private static Context context() {
        return ContextHolder.getContext();
    }

    /**
     * 延时查询订单支付状态，what 标识这次查询
     */
    public void queryPayOrder(int what, String payParams, long delay) {
        Handler handler = handler();
        // Keeps one polling chain per what; calling again restarts the chain at count 0.
        handler.removeMessages(what);
        // The delay is kept in whole seconds. For example, 1500 ms becomes 1, so after a failed
        // first query the next one waits 2000 ms, not 3000.
        Message msg = handler.obtainMessage(what, 0, (int) (delay / 1000), payParams);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * 支付结果未确认：订单存库(防止进程退出丢单)后延时查询
     */
    public void scheduleRetry(int code, final String payParams, long delay) {
        // The save is queued ahead of the query message, and messages due at the same time run in
        // queue order. So the first query finds the row instead of stopping at once.
        handler().post(new Runnable() {
            @Override
            public void run() {
                TWPayParams params = JsonUtils.fromJson(payParams, TWPayParams.class);
                if (params == null) {
                    return;
                }
                Order order = new Order();
                order.setOrderId(params.getOrderID());
                order.setPayParams(payParams);
                order.setIsReportFail(0);
                OrderDbUtils.getDefault().saveOrderInfo(context(), order);
            }
        });
        queryPayOrder(code, payParams, delay);
    }

    /**
     * 支付成功，删除库中订单
     */
    public void deleteOrder(final TWPayParams params) {
        if (params == null) {
            return;
        }
        final String orderId = params.getOrderID();
        // This cancels a pending query only if its what is the hash of this id. String.valueOf
        // turns a null id into the text "null" instead of throwing.
        handler().removeMessages(String.valueOf(orderId).hashCode());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OrderDbUtils.getDefault().delOrderInfo(context(), orderId, 0);
            }
        });
    }

    /**
     * 重报媒体上报失败的订单(合并短时间内的多次调用)
     */
    public void reportFailOrders() {
        Handler handler = handler();
        handler.removeCallbacks(mReportTask);
        handler.postDelayed(mReportTask, REPORT_DELAY);
    }

    private void query(final int what, final String payParams, final int count, final long delay) {
        final TWPayParams params = JsonUtils.fromJson(payParams, TWPayParams.class);
        if (params == null) {
            return;
        }
        final String orderId = params.getOrderID();
        //已删除说明支付结果已确认
        if (OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(context(), orderId, 0) == null) {
            return;
        }
        PaymentRepository.provide().query(orderId, new Contract.QueryCallback() {
            @Override
            public void onResultLoaded(QueryOrderResultBean data) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because deleteOrder may have removed the row while the
                        // server call was in flight; in that case the order is not deleted and
                        // reported a second time here.
                        if (OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(context(), orderId, 0) == null) {
                            return;
                        }
                        LogUtil.i("补单成功 " + orderId);
                        OrderDbUtils.getDefault().delOrderInfo(context(), orderId, 0);
                        report(payParams);
                    }
                });
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                LogUtil.i("补单查询未支付 " + orderId + " " + code + "," + message);
                // At most three queries run. Starting at 5000 ms, failures retry after 10000 ms
                // and then 20000 ms, and the third failure leaves the row in the database.
                if (count + 1 < MAX_QUERY) {
                    // The 1000 ms floor keeps a zero delay from staying zero when doubled.
                    long next = Math.max(delay, 1000L) * 2;
                    Message msg = mHandler.obtainMessage(what, count + 1, (int) (next / 1000), payParams);
                    mHandler.sendMessageDelayed(msg, next);
                }
            }
        });
    }

    private static void report(String payParams) {
        TWPayParams params = JsonUtils.fromJson(payParams, TWPayParams.class);
        // Read from the raw JSON because TWPayParams has no paymentChannel field; it stays empty
        // when the text does not parse.
        String channel = "";
        try {
            channel = new JSONObject(payParams).optString("paymentChannel");
        } catch (Exception ignored) {
        }
        LogReportUtils.getDefault().onPayReport(params, channel, true);
    }
}
