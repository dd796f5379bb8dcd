/*
 * Lists the payment operations: the deprecated pay-channel list, the marquee, starting a WAP
 * payment, and querying an order by id. Each reports through a callback from this package's
 * Contract.
 */
package com.eltator.gamesdk.data.source.payment;

import com.eltator.game.sdk.TWPayParams;

public interface PaymentDataSource {

    @Deprecated(since = "5.0.0")
    void loadPayChannel(Contract.GetPayChannelCallback callback);

    void loadMarquee(Contract.GetMarqueeCallback callback);

    void requestWapPayment(String openId, String userName, String payType, TWPayParams params, Contract.GetPayCallBack callback);

    void query(String orderId, Contract.QueryCallback callback);
}
