// Stand-in for the Alipay wrapper's result callback (com.eltator.alipay, a vendor module not on Maven Central).
package com.eltator.alipay.callback;

public interface AlipayResultCallBack {
    void paySuccess(int statusCode, String resultInfo, String memo);

    void payCancel(int statusCode, String resultInfo, String memo);

    void payFail(int statusCode, String resultInfo, String memo);
}
