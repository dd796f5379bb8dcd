/*
 * Gson model of an order reply, where SerializedName maps the snake_case JSON keys to camelCase
 * fields and voucher lists the vouchers offered for this order. Only VoucherBean implements
 * Serializable.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 下单接口返回的订单
 */
public class TWOrder {
    @SerializedName("order_id")
    private String orderId;
    private String extension;
    @SerializedName("last_payment_method")
    private String lastPaymentMethod;
    @SerializedName("ly_switch")
    private int lySwitch;
    private List<VoucherBean> voucher;

    public String getOrderId() {
        return orderId;
    }

    public String getExtension() {
        return extension;
    }

    public String getLastPaymentMethod() {
        return lastPaymentMethod;
    }

    public int getLySwitch() {
        return lySwitch;
    }

    public List<VoucherBean> getVoucher() {
        return voucher;
    }

    /**
     * 可用代金券
     */
    public static class VoucherBean implements Serializable {
        private String code;
        private float money;
        @SerializedName("min_order_money")
        private float minOrderMoney;
        private String title;
        @SerializedName("expired_time")
        private String expiredTime;
        /**
         * checked has no SerializedName and starts false unless the JSON has a checked key;
         * setChecked lets the client mark a selection.
         */
        private boolean checked;

        public String getCode() {
            return code;
        }

        public float getMoney() {
            return money;
        }

        public float getMinOrderMoney() {
            return minOrderMoney;
        }

        public String getTitle() {
            return title;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
