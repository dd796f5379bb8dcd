/*
 * Drives the payment dialog's two server calls. createOrder asks for the data needed to launch a
 * chosen payment type, and queryOrder checks an order's state. Both report back to
 * PayDialogFragment only while isActive holds, and each callback clears the loading indicator.
 */
package com.eltator.ui;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.payment.Contract;
import com.eltator.gamesdk.data.source.payment.PaymentRepository;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;

public class PayDialogModel extends AbsViewModel<PayDialogFragment> {

    public PayDialogModel(PayDialogFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }

    /**
     * 按支付方式更新订单，拿到拉起支付的数据
     */
    public void createOrder(String uid, String uname, final String payType, TWPayParams params) {
        // Must be called while the fragment is held, since view.get() is used here before any
        // isActive check.
        view.get().setLoadingIndicator(true);
        // payType is captured so that startPay learns which method the returned data belongs to.
        PaymentRepository.provide().requestWapPayment(uid, uname, payType, params, new Contract.GetPayCallBack() {
            @Override
            public void onPayInfoResult(RechargeWebJavaBean data) {
                // A destroyed fragment silently drops the result, including the loading indicator
                // reset.
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().startPay(payType, data);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onPayFail(code, message);
                }
            }
        });
    }

    /**
     * 查询订单状态；completed 为支付已结束的查询（显示加载框），二维码轮询时为 false
     */
    public void queryOrder(final String orderId, final boolean completed) {
        // When completed is false the indicator is never shown, yet both callbacks still turn it
        // off.
        if (completed) {
            view.get().setLoadingIndicator(true);
        }
        PaymentRepository.provide().query(orderId, new Contract.QueryCallback() {
            @Override
            public void onResultLoaded(QueryOrderResultBean data) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onQuerySuccess(data);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    // 以订单号作补单任务的标识，与 TWSDK 登录后补单一致
                    view.get().onPayQueryResult(code, message, orderId);
                }
            }
        });
    }
}
