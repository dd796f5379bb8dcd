/*
 * Wraps the payment-side server calls: loading pay channels, submitting the chosen pay type for an
 * order, and querying an order's state. The three request methods build a request through the
 * shared TwHttpUtils singleton and parse the reply into a bean through a typed callback. The
 * encrypted postV2 calls map error code 0 to a result method and any other code, or a request
 * error, to onDataNotAvailable; the pay-channel call forwards its reply unchecked.
 */
package com.eltator.gamesdk.data.source.payment;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;
import com.eltator.gamesdk.net.model.RetPayTypeBean;

public final class PaymentService implements PaymentDataSource {

    /**
     * Uses postBASE_URL with the action name retPayType instead of a full URL, and sets no
     * encryption flag.
     */
    @Override
    public void loadPayChannel(Contract.GetPayChannelCallback callback) {
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("retPayType")
                .build()
                .execute(new CallBackAdapter<RetPayTypeBean>(RetPayTypeBean.class) {
                    @Override
                    public void onNext(RetPayTypeBean baseData) {
                        // The reply is forwarded without checking its error code, so the callback
                        // has to inspect the bean itself.
                        callback.onPayChannelLoaded(baseData);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // The adapter's own onError runs before the caller is notified, keeping
                        // its default handling in place.
                        super.onError(errorCode, errorMessage);
                        callback.onDataNotAvailable(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void loadMarquee(Contract.GetMarqueeCallback callback) {

    }

    /**
     * Sends the chosen pay type for the order named by params.getOrderID(), together with the
     * order details, the voucher code and the is_hb value; only error code 0 delivers the
     * RechargeWebJavaBean to onPayInfoResult.
     */
    @Override
    public void requestWapPayment(String openId, String userName, String payType, TWPayParams params, Contract.GetPayCallBack callback) {
        TwHttpUtils.getInstance()
                .postV2()
                .url("https://sdkapi.gamesdk.example/v2022/pay/update_channel")
                .setEncrypt(true)
                .addParams("openid", openId)
                .addParams("user_id", openId)
                .addParams("user_name",  userName)
                .addParams("order_id", params.getOrderID())
                .addParams("pay_type", payType)
                .addParams("server_id", params.getServerId())
                .addParams("server_name", params.getServerName())
                .addParams("role_id", params.getRoleId())
                .addParams("role_name", params.getRoleName())
                .addParams("money", params.getPrice()+"")
                .addParams("pay_gold", params.getCoinNum() + "")
                .addParams("product_id", params.getProductId())
                .addParams("product_name", params.getProductName())
                .addParams("product_desc", params.getProductDesc())
                .addParams("ext", params.getExtension())
                .addParams("code", params.getVoucherCode())
                .addParams("is_hb", params.isHb()+"")
                .build()
                .execute(new BaseCallback<RechargeWebJavaBean>(RechargeWebJavaBean.class) {
                    @Override
                    public void onNext(RechargeWebJavaBean baseData) {
                        if (baseData.getErrorCode() == 0) {
                            callback.onPayInfoResult(baseData);
                        } else {
                            // A parsed reply with a non-zero code is reported with the server's
                            // code and message, the same way as a request error below.
                            callback.onDataNotAvailable(baseData.getErrorCode(), baseData.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String requestUrl, String requestParams) {
                        callback.onDataNotAvailable(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Looks up the state of a single order by id; code 0 delivers the parsed bean to
     * onResultLoaded, while any other code or a request error goes to onDataNotAvailable.
     */
    @Override
    public void query(String orderId, Contract.QueryCallback callback) {
        TwHttpUtils.getInstance()
                .postV2()
                .url("https://sdkapi.gamesdk.example/v2022/order/get_order_state")
                .setEncrypt(true)
                .addParams("order_id",orderId)
                .build()
                .execute(new BaseCallback<QueryOrderResultBean>(QueryOrderResultBean.class) {
                    @Override
                    public void onNext(QueryOrderResultBean data) {
                        if (data.getErrorCode() == 0) {
                            callback.onResultLoaded(data);
                        } else {
                            callback.onDataNotAvailable(data.getErrorCode(), data.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, String url, String params) {
                        // The url and params arguments are ignored; only the code and message are
                        // forwarded.
                        callback.onDataNotAvailable(errorCode, errorMessage);
                    }
                });
    }

}
