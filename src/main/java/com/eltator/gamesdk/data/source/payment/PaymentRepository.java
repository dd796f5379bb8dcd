/*
 * Forwards all four PaymentDataSource calls, with the arguments unchanged, to a PaymentService
 * that is created together with the repository. Callers reach it through provide() and never
 * construct the service themselves.
 */
package com.eltator.gamesdk.data.source.payment;

import com.eltator.game.sdk.TWPayParams;

public final class PaymentRepository implements PaymentDataSource {

    /**
     * Holds the instance that provide() creates and reuses.
     */
    private static PaymentRepository repository;

    private final PaymentDataSource dataSource;

    private PaymentRepository() {
        dataSource = new PaymentService();
    }

    /**
     * The first call finds null, builds the repository and stores it. Every later call returns
     * that same object.
     */
    public static PaymentRepository provide() {
        if (repository == null) {
            repository = new PaymentRepository();
        }
        return repository;
    }

    @Override
    public void loadPayChannel(Contract.GetPayChannelCallback callback) {
        dataSource.loadPayChannel(callback);
    }

    @Override
    public void loadMarquee(Contract.GetMarqueeCallback callback) {
        dataSource.loadMarquee(callback);
    }

    @Override
    public void requestWapPayment(String openId, String userName, String payType, TWPayParams params, Contract.GetPayCallBack callback) {
        dataSource.requestWapPayment(openId,userName,payType,params,callback);
    }

    @Override
    public void query(String orderId, Contract.QueryCallback callback) {
        dataSource.query(orderId,callback);
    }
}
