/*
 * Parses a recharge order response whose data field holds an order id, a pay URL, a deep pay URL,
 * QR code text and app info, all as strings. @SerializedName maps each snake_case JSON key, such
 * as pay_url, to its camelCase field. Any key missing from the JSON leaves its field null.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

public class RechargeWebJavaBean extends BaseDataV2 {
    /**
     * Null until set, so callers must check it before reading any order field.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("pay_url")
        private String payUrl;
        @SerializedName("deep_pay_url")
        private String deepPayUrl;
        @SerializedName("qr_code")
        private String qrCode;
        @SerializedName("app_info")
        private String appInfo;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public void setDeepPayUrl(String deepPayUrl) {
            this.deepPayUrl = deepPayUrl;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setAppInfo(String appInfo) {
            this.appInfo = appInfo;
        }

        public String getAppInfo() {
            return appInfo;
        }

        public String getDeepPayUrl() {
            return deepPayUrl;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getQrCode() {
            return qrCode;
        }
    }
}
