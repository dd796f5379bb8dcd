/*
 * Lists the order operations: create an order, create one through a channel with a ratio, and read
 * the pay switch. Each operation answers through a callback from this package's Contract.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.game.sdk.TWPayParams;

public interface OrderDataSource {

    void loadOrder(String openId, String userName, TWPayParams params, Contract.LoadOrderCallback callback);

    void loadOrderByChannel(String userId, String userName,String openId, String ratio, TWPayParams params, Contract.LoadOrderCallback callback);

    void loadPaySwitch(String channelId, String siteId, String userName, Contract.loadPaySwitchCallBack paySwitchCallBack);

}
