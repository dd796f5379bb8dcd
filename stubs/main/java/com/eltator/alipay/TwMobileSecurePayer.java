// Stand-in for the Alipay app payer (com.eltator.alipay wrapping com.alipay.sdk PayTask; not on Maven Central).
// A billing service: it answers unpaid (6001, the code Alipay gives when the user cancels) unless a test's own
// call sets another result with setResultStatus (9000 = paid). It answers on the main thread, as the real one does.
package com.eltator.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eltator.alipay.callback.AlipayResultCallBack;

public class TwMobileSecurePayer {
    public static final int STATUS_SUCCESS = 9000;
    public static final int STATUS_CANCEL = 6001;
    private static volatile int resultStatus = STATUS_CANCEL;

    /** Tests only: the result status the next payments get (9000 paid, 6001 cancelled, others failed). */
    public static void setResultStatus(int status) {
        resultStatus = status;
    }

    public void pay(final String orderInfo, Activity activity, final AlipayResultCallBack callBack) {
        final int status = resultStatus;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (status == STATUS_SUCCESS) {
                    callBack.paySuccess(status, orderInfo, "");
                } else if (status == STATUS_CANCEL) {
                    callBack.payCancel(status, "", "用户中途取消");
                } else {
                    callBack.payFail(status, "", "支付失败");
                }
            }
        });
    }
}
