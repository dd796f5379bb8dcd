/*
 * Declares the callbacks for payment requests. Each extends DataSourceCallback and adds one method
 * that receives a result: pay channels, marquee text, web payment data, Ali payment data, an order
 * query result, or a raised platform payment.
 */
package com.eltator.gamesdk.data.source.payment;

import android.support.annotation.Nullable;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.model.vo.AliPayment;
import com.eltator.gamesdk.model.vo.Marquee;
import com.eltator.gamesdk.model.vo.WapPayment;
import com.eltator.gamesdk.net.model.Platform;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;
import com.eltator.gamesdk.net.model.RetPayTypeBean;

public final class Contract {

    public interface GetPayChannelCallback extends DataSourceCallback {

        @Deprecated(since = "5.0.0")
        void onPayChannelLoaded(RetPayTypeBean data);
    }

    public interface GetMarqueeCallback extends DataSourceCallback {

        void onMarqueeLoaded(@Nullable Marquee data);
    }

    /**
     * PaymentDataSource.requestWapPayment takes this callback, which delivers a
     * RechargeWebJavaBean. GetWapPayCallback below receives a WapPayment instead.
     */
    public interface GetPayCallBack extends DataSourceCallback {

        void onPayInfoResult(RechargeWebJavaBean data);
    }

    public interface GetWapPayCallback extends DataSourceCallback {

        void onWapPayLoaded(WapPayment vo);
    }

    public interface GetAliPaymentCallback extends DataSourceCallback {

        void onAliPaymentLoaded(AliPayment vo);
    }

    public interface QueryCallback extends DataSourceCallback {
        void onResultLoaded(QueryOrderResultBean data);
    }

    public interface RaisePlatformPaymentBack extends DataSourceCallback {

        void onPlatformPaymentRaised(Platform platform);
    }
}
