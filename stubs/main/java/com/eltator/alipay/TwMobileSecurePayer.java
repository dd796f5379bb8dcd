// Stand-in for the Alipay app payer (com.eltator.alipay wrapping com.alipay.sdk PayTask; not on Maven Central).
// A billing service: it answers unpaid (6001, the code Alipay gives when the user cancels) unless a test's own
// call sets another result with setResultStatus (9000 = paid). When money moves (9000, or 8000 "processing") it
// sends Alipay's notice to the notify_url signed into the order string, as Alipay's server does. It answers on
// the main thread, as the real one does.
package com.eltator.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eltator.alipay.callback.AlipayResultCallBack;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TwMobileSecurePayer {
    public static final int STATUS_SUCCESS = 9000;
    public static final int STATUS_PROCESSING = 8000;
    public static final int STATUS_CANCEL = 6001;
    private static volatile int resultStatus = STATUS_CANCEL;

    /** Tests only: the result status the next payments get (9000 paid, 6001 cancelled, others failed). */
    public static void setResultStatus(int status) {
        resultStatus = status;
    }

    public void pay(final String orderInfo, Activity activity, final AlipayResultCallBack callBack) {
        final int status = resultStatus;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (status == STATUS_SUCCESS || status == STATUS_PROCESSING) {
                    notifyMerchant(orderInfo);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == STATUS_SUCCESS) {
                            callBack.paySuccess(status, orderInfo, "");
                        } else if (status == STATUS_CANCEL) {
                            callBack.payCancel(status, "", "用户中途取消");
                        } else {
                            callBack.payFail(status, "", status == STATUS_PROCESSING ? "正在处理中" : "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    /** The paid order string goes back to its notify_url with trade_status=TRADE_SUCCESS */
    private static void notifyMerchant(String orderInfo) {
        try {
            String url = orderInfo.substring(orderInfo.indexOf("notify_url=") + 11).split("&")[0];
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write((orderInfo + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
