/*
 * Acts as the shared entry point for order requests. provide() obtains the instance through the
 * Singleton helper, and that instance builds an OrderService as its data source and forwards all
 * three OrderDataSource calls to it with the arguments unchanged.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.internal.Singleton;

public final class OrderRepository implements OrderDataSource {

    /**
     * The anonymous subclass supplies of(), which constructs the repository. Because the
     * constructor is private, only code inside this class can create one.
     */
    private static final Singleton<OrderRepository> singleton = new Singleton<OrderRepository>() {
        @Override
        public OrderRepository of() {
            return new OrderRepository();
        }
    };

    /**
     * This field is fixed at construction. Putting another OrderDataSource here would change where
     * every order request goes.
     */
    private final OrderDataSource dataSource;

    private OrderRepository() {
        this.dataSource = new OrderService();
    }

    public static OrderRepository provide() {
        return singleton.create();
    }

    @Override
    public void loadOrder(String openId, String userName, TWPayParams params, Contract.LoadOrderCallback callback) {
        dataSource.loadOrder(openId,userName,params,callback);
    }

    @Override
    public void loadOrderByChannel(String userId, String userName,String openId, String ratio, TWPayParams params, Contract.LoadOrderCallback callback) {
        dataSource.loadOrderByChannel(userId,userName,openId,ratio,params,callback);
    }

    @Override
    public void loadPaySwitch(String channelId, String siteId, String userName, Contract.loadPaySwitchCallBack paySwitchCallBack) {
        dataSource.loadPaySwitch(channelId, siteId,userName,paySwitchCallBack);
    }
}
