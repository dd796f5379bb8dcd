/*
 * A local order store that needs a Context for every call. It lists, saves and deletes Order
 * records, and fetches the first record that matches a report failure, a pay failure, or an order
 * id with a pay-state flag.
 */
package com.eltator.gamesdk.data.source.order;

import android.content.Context;

import com.eltator.gamesdk.sql.dao.Order;

import java.util.List;

public interface OrderLocalDataSource {


    List<Order> queryOrderInfo(Context context);

    Order queryFirstOrderInfoByReportFail(Context context);

    Order queryFirstOrderInfoByPayFail(Context context);

    Order queryFirstOrderInfoByOrderId(Context context,String orderId,int isPaySu);

    void saveOrderInfo(Context context, Order order);

    void delOrderInfo(Context context, String orderId);

    void delOrderInfo(Context context, String orderId,int isPaySu);
}
