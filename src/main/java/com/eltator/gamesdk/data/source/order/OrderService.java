/*
 * Creates payment orders on the server and fetches the payment switch setting, then turns each
 * reply into calls on the Contract callbacks. Every method builds a request through postV2() on
 * the TwHttpUtils singleton with encryption switched on, copying order fields from TWPayParams.
 * Each request runs with a BaseCallback that parses the reply into a bean. A reply with error code
 * 0 counts as success, while a non-zero code and a request error are reported through separate
 * callback methods.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * Holds no fields, so every call starts a fresh request from the TwHttpUtils singleton and one
 * instance can serve any number of orders.
 */
public final class OrderService implements OrderDataSource {

    /**
     * Creates an order from the game's pay parameters; openId is sent both as openid and as
     * user_id, so no separate user id reaches the server on this path.
     */
    @Override
    public void loadOrder(String openId, String userName, TWPayParams params, Contract.LoadOrderCallback callback) {
        // Any exception thrown while building or starting the request, for example from a null
        // params object, is only logged; the callback then hears nothing, so callers cannot rely
        // on always getting a reply.
        try {
            TwHttpUtils.getInstance()
                    .postV2()
                    .url("https://sdkapi.gamesdk.example/v2022/pay/create")
                    .setEncrypt(true)
                    .addParams("openid", openId)
                    .addParams("user_id", openId)
                    .addParams("user_name", userName)
                    .addParams("server_id", params.getServerId())
                    .addParams("server_name", params.getServerName())
                    .addParams("role_id", params.getRoleId())
                    .addParams("role_name", params.getRoleName())
                    .addParams("money", params.getPrice() + "")
                    .addParams("pay_gold", params.getCoinNum() + "")
                    .addParams("product_id", params.getProductId())
                    .addParams("product_name", params.getProductName())
                    .addParams("product_desc", params.getProductDesc())
                    .addParams("cp_order_id", params.getOrderID())
                    .addParams("ext", params.getExtension())
                    .build()
                    .execute(new BaseCallback<GetOrderResult>(GetOrderResult.class) {
                        @Override
                        public void onNext(GetOrderResult response) {
                            // Error code 0 is the only success value; any other code, for instance
                            // 1, goes to onGetOrderFailData with the whole parsed reply rather
                            // than just a code and message.
                            if (response.getErrorCode() == 0) {
                                callback.onGetOrderSuccess(response);
                            } else {
                                callback.onGetOrderFailData(response);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, String requestUrl, String requestParams) {
                            // The request URL and parameters passed to onError are dropped; only
                            // the code and message reach the caller.
                            callback.onDataNotAvailable(errorCode, errorMsg);
                        }
                    });
        } catch (Exception e) {
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }

    /**
     * Channel variant of loadOrder: it takes a userId separate from openId and adds a ratio
     * parameter, but maps replies onto the callback exactly as loadOrder does.
     */
    @Override
    public void loadOrderByChannel(String userId, String userName,String openId, String ratio, TWPayParams params, Contract.LoadOrderCallback callback) {
        // Same catch-and-log handling as loadOrder, so a failure while building leaves the
        // callback uncalled.
        try {
                TwHttpUtils.getInstance()
                    .postV2()
                    .url("https://sdkapi.gamesdk.example/v2022/ly/sy_make_order")
                    .setEncrypt(true)
                    .addParams("user_id", userId)
                    .addParams("user_name",userName)
                    .addParams("openid", openId)
                    .addParams("server_id", params.getServerId())
                    .addParams("server_name", params.getServerName())
                    .addParams("role_id", params.getRoleId())
                    .addParams("role_name", params.getRoleName())
                    .addParams("money", params.getPrice() + "")
                    .addParams("pay_gold", params.getCoinNum() + "")
                    .addParams("product_id", params.getProductId())
                    .addParams("product_name", params.getProductName())
                    .addParams("product_desc", params.getProductDesc())
                    .addParams("ratio", ratio)
                    .addParams("cp_order_id", params.getOrderID())
                    .addParams("ext", params.getExtension())
                    .build()
                    .execute(new BaseCallback<GetOrderResult>(GetOrderResult.class) {
                        @Override
                        public void onNext(GetOrderResult response) {
                            if (response.getErrorCode() == 0) {
                                callback.onGetOrderSuccess(response);
                            } else {
                                callback.onGetOrderFailData(response);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, String requestUrl, String requestParams) {
                            callback.onDataNotAvailable(errorCode, errorMsg);
                        }
                    });
        } catch (Exception e) {
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }

    /**
     * Fetches the payment switch setting for the given channel, site and user name; unlike the
     * order methods it has no try/catch, so an exception while building the request reaches the
     * caller.
     */
    @Override
    public void loadPaySwitch(String channelId, String siteId, String userName,Contract.loadPaySwitchCallBack callBack)
    {
        TwHttpUtils.getInstance()
                .postV2()
                .url("https://sdkapi.gamesdk.example/v2022/ly/pay_switch")
                .setEncrypt(true)
                .addParams("channel_id", channelId)
                .addParams("site_id",  siteId)
                .addParams("user_name", userName)
                .build()
                .execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {
                    @Override
                    public void onNext(SwitchPlatformBean response) {
                        // A non-zero code is handled like a request error here: the bean is not
                        // passed on, only its code and message go through onDataNotAvailable.
                        if (response.getErrorCode() == 0) {
                            callBack.onPaySwitch(response);
                        } else {
                            callBack.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String url, String params) {
                        callBack.onDataNotAvailable(errorCode, errorMsg);
                    }
                });

    }
}
