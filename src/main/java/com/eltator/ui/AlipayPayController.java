/*
 * Starts an Alipay payment and sends its outcome out through the plugin result listener, an
 * EventBus PayResultEvent, and a log report. The codes used are 10 for success, 11 for failure and
 * 33 for cancel. Every outcome re-arms the "AliPayTag" fast-click guard so the pay button works
 * again.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;

import com.eltator.alipay.TwMobileSecurePayer;
import com.eltator.alipay.callback.AlipayResultCallBack;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.eventbus.event.PayResultEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import de.greenrobot.event.EventBus;

/**
 * 支付宝支付处理
 */
public class AlipayPayController {
    /**
     * 上下文对象
     */
    private final Context context;

    /**
     * Stored only through the setter; pay2 uses its own argument, not this field.
     */
    private String payInfo = null;

    /**
     * Static, so all instances share one lock, and only one pay2 call can create a payer and start
     * pay at a time.
     */
    private static final Object PAY_LOCK = new Object();

    private static final String TAG = "TwControlAllPay";

    /**
     * 构造方法
     */
    public AlipayPayController(Context context) {

        this.context = context;

    }

    /**
     * 支付宝支付
     */
    public void pay2(String payInfo) {
        synchronized (PAY_LOCK) {
            try {
                TwMobileSecurePayer msp = new TwMobileSecurePayer();
                // If the context is not an Activity, the cast throws; the catch below prints the
                // error and no result is sent anywhere.
                msp.pay(payInfo, (Activity) this.context, new AlipayResultCallBack() {
                    @Override
                    public void payCancel(int statusCode, String resultInfo, String memo) {
                        // A cancel sends 33 to both the plugin listener and EventBus, then logs
                        // the result and memo under report type 4.
                        SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
                        EventBus.getDefault().post(new PayResultEvent(33, "pay cancel"));
                        String payMsg = "payInfo:" + resultInfo + "\n" + "payMsg:" + memo;
                        LogReportUtils.getDefault().onLoginErrorReport(4, 0, payMsg, "", "");
                        IsFastClickUtils.setFastClickTrue("AliPayTag");
                    }

                    @Override
                    public void payFail(int statusCode, String resultInfo, String memo) {
                        // 结果以查单为准(已付则 10，未付则 11)，此处不先报 11
                        EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                        String payMsg = "payInfo:" + resultInfo + "\n" + "payMsg:" + memo;
                        LogReportUtils.getDefault().onLoginErrorReport(5, 0, payMsg, "", "");
                        IsFastClickUtils.setFastClickTrue("AliPayTag");
                    }

                    @Override
                    public void paySuccess(int statusCode, String resultInfo, String memo) {
                        // A success sends 10 to both channels and writes no log report.
                        SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");
                        EventBus.getDefault().post(new PayResultEvent(10, "pay success"));
                        IsFastClickUtils.setFastClickTrue("AliPayTag");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
