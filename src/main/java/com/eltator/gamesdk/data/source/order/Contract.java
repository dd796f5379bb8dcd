/*
 * Defines the callbacks that order requests report back through; both extend DataSourceCallback,
 * whose onDataNotAvailable the services call for failures alongside the result methods declared
 * here.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;

public final class Contract {

    public interface LoadOrderCallback extends DataSourceCallback {

        void onGetOrderSuccess(GetOrderResult data);

        void onGetOrderFailData(GetOrderResult data);

    }

    public interface  loadPaySwitchCallBack extends DataSourceCallback{
        void onPaySwitch(SwitchPlatformBean switchPlatformBean);
    }
}
