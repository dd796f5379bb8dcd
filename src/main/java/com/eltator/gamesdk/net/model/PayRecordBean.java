/*
 * Models a payment history response: the data field holds a total and a list of records, each with
 * an order id, pay time, amount and product name. Gson's @SerializedName ties each Java field to
 * its JSON key, so a key PayTotal of 12.5 lands in payTotal and getPayTotal returns 12.5f.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayRecordBean extends BaseDataV2 {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * A float holds amounts only approximately; 0.1, for example, is stored as the nearest
         * float. Nothing here sums the record amounts to check them against this total.
         */
        @SerializedName("PayTotal")
        private float payTotal;
        @SerializedName("record_list")
        private List<Record> recordList;

        public void setPayTotal(float payTotal) {
            this.payTotal = payTotal;
        }

        public void setRecordList(List<Record> recordList) {
            this.recordList = recordList;
        }

        public float getPayTotal() {
            return payTotal;
        }

        public List<Record> getRecordList() {
            return recordList;
        }

        public static class Record {
            @SerializedName("order_id")
            private String orderId;
            @SerializedName("pay_time")
            private String payTime;
            /**
             * Has no annotation, so Gson maps it from the JSON key money, which is the field's own
             * name.
             */
            private float money;
            @SerializedName("product_name")
            private String productName;

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public void setMoney(float money) {
                this.money = money;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public float getMoney() {
                return money;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getProductName() {
                return productName;
            }
        }
    }
}
