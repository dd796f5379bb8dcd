/*
 * Local order store that implements OrderLocalDataSource through one shared instance and delegates
 * every call to OrderDaoImpl. Each call builds a new DAO from the given Context, or from the
 * Application in ContextHolder when that is null. Rows are selected by the is_report_fail flag,
 * alone or together with the order id, so one order can hold one row per flag value.
 */
package com.eltator.gamesdk.sql.utils;

import android.content.Context;

import com.eltator.gamesdk.data.source.order.OrderLocalDataSource;
import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.dao.OrderDaoImpl;
import com.eltator.gamesdk.utils.ContextHolder;

import java.util.List;

/**
 * 本地订单表：is_report_fail=0 为支付结果未确认的订单，1 为媒体上报失败的订单
 */
public class OrderDbUtils implements OrderLocalDataSource {

    private static final OrderDbUtils sDefault = new OrderDbUtils();

    public static OrderDbUtils getDefault() {
        return sDefault;
    }

    /**
     * Selections use ? placeholders with string arguments, e.g. BY_ID_AND_FLAG with {orderId, "0"}
     * finds that order's pending row.
     */
    private static final String BY_FLAG = MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?";
    private static final String BY_ID_AND_FLAG = MyDatabaseHelper.ORDER_ID + "=? and " + BY_FLAG;

    // 调用方可能还没有 Activity(如 TWSDK.context 仅渠道包有)，用 Application
    private static OrderDaoImpl dao(Context context) {
        return new OrderDaoImpl(context != null ? context : ContextHolder.getContext());
    }

    @Override
    public List<Order> queryOrderInfo(Context context) {
        return dao(context).query();
    }

    @Override
    public Order queryFirstOrderInfoByReportFail(Context context) {
        // Flag "1" selects the first order whose media report failed.
        return dao(context).queryFirst(BY_FLAG, new String[]{"1"});
    }

    @Override
    public Order queryFirstOrderInfoByPayFail(Context context) {
        // Flag "0" selects the first order whose payment result is not confirmed.
        return dao(context).queryFirst(BY_FLAG, new String[]{"0"});
    }

    @Override
    public Order queryFirstOrderInfoByOrderId(Context context, String orderId, int isReportFail) {
        return dao(context).queryFirst(BY_ID_AND_FLAG, new String[]{orderId, String.valueOf(isReportFail)});
    }

    /**
     * 同一订单号、同一类型只留一行：有则替换
     */
    @Override
    public synchronized void saveOrderInfo(Context context, Order order) {
        OrderDaoImpl dao = dao(context);
        // Delete then add, under the instance lock, so two concurrent saves of the same order and
        // flag cannot both insert a row.
        dao.delete(order.getOrderId(), order.getIsReportFail());
        dao.add(order);
    }

    @Override
    public void delOrderInfo(Context context, String orderId) {
        OrderDaoImpl dao = dao(context);
        // Removes the order under both flag values, covering whichever rows exist.
        dao.delete(orderId, 0);
        dao.delete(orderId, 1);
    }

    @Override
    public void delOrderInfo(Context context, String orderId, int isReportFail) {
        dao(context).delete(orderId, isReportFail);
    }
}
