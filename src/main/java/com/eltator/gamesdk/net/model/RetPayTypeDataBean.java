/*
 * Lists payment types, each a PayTypeBean with an int id, a text and a tag, plus a payTypeSelect
 * string kept alongside the list. No code here checks that payTypeSelect matches any entry, and
 * payType stays null until set.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class RetPayTypeDataBean {

    private String payTypeSelect;
    private List<PayTypeBean> payType;

    public void setPayTypeSelect(String payTypeSelect) {
        this.payTypeSelect = payTypeSelect;
    }

    public void setPayType(List<PayTypeBean> payType) {
        this.payType = payType;
    }

    public List<PayTypeBean> getPayType() {
        return payType;
    }

    public String getPayTypeSelect() {
        return payTypeSelect;
    }

    /**
     * Each field defaults to 0 or null; payTypeId is a primitive int, so an unset id cannot be
     * told apart from an id of 0.
     */
    public static class PayTypeBean {

        private int payTypeId;
        private String payTypeText;
        private String payTypeTag;

        public void setPayTypeText(String payTypeText) {
            this.payTypeText = payTypeText;
        }

        public void setPayTypeTag(String payTypeTag) {
            this.payTypeTag = payTypeTag;
        }

        public void setPayTypeId(int payTypeId) {
            this.payTypeId = payTypeId;
        }

        public int getPayTypeId() {
            return payTypeId;
        }

        public String getPayTypeTag() {
            return payTypeTag;
        }

        public String getPayTypeText() {
            return payTypeText;
        }
    }
}
