/*
 * Describes backup domains: a BaseData subclass holding a list of ListsBean entries, each a group
 * of eight host strings. ListsBean overrides equals and hashCode over all eight fields, so entries
 * compare by value; this makes List.contains, HashSet and HashMap keys work on content. getLists
 * returns the stored list itself, which is null if it was never set.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class BackupDomainBean extends BaseData {
    private List<ListsBean> lists;

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String apisdk;
        private String pay;
        private String gdtapi;
        private String www;
        private String msdk;
        private String payapi;
        /**
         * apisdk and api_sdk are separate fields, and both take part in equals and hashCode.
         */
        private String api_sdk;

        public String getApi_sdk() {
            return api_sdk;
        }

        public void setApi_sdk(String api_sdk) {
            this.api_sdk = api_sdk;
        }

        /**
         * Has a getter but no setter. Nothing in this class assigns userlg, so it stays null
         * unless set reflectively, yet it still counts in equals and hashCode.
         */
        private String userlg;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass comparison means an instance of a subclass never equals a plain
            // ListsBean, even when every field matches.
            if (o == null || getClass() != o.getClass()) return false;

            ListsBean listsBean = (ListsBean) o;

            // Each check treats null as equal only to null. For example, one entry with pay=null
            // and another with pay="" are unequal, even when every other host matches.
            if (apisdk != null ? !apisdk.equals(listsBean.apisdk) : listsBean.apisdk != null)
                return false;
            if (pay != null ? !pay.equals(listsBean.pay) : listsBean.pay != null) return false;
            if (gdtapi != null ? !gdtapi.equals(listsBean.gdtapi) : listsBean.gdtapi != null)
                return false;
            if (www != null ? !www.equals(listsBean.www) : listsBean.www != null) return false;
            if (msdk != null ? !msdk.equals(listsBean.msdk) : listsBean.msdk != null) return false;
            if (payapi != null ? !payapi.equals(listsBean.payapi) : listsBean.payapi != null)
                return false;
            if (userlg != null ? !userlg.equals(listsBean.userlg) : listsBean.userlg != null)
                return false;
            return api_sdk != null ? api_sdk.equals(listsBean.api_sdk) : listsBean.api_sdk == null;
        }

        @Override
        public int hashCode() {
            // Folds the same eight fields as equals with the multiplier 31, counting null as 0, so
            // equal entries always hash equally. The field order here (api_sdk before userlg)
            // differs from equals, which does not matter for the contract. Integer overflow wraps
            // silently.
            int result = apisdk != null ? apisdk.hashCode() : 0;
            result = 31 * result + (pay != null ? pay.hashCode() : 0);
            result = 31 * result + (gdtapi != null ? gdtapi.hashCode() : 0);
            result = 31 * result + (www != null ? www.hashCode() : 0);
            result = 31 * result + (msdk != null ? msdk.hashCode() : 0);
            result = 31 * result + (payapi != null ? payapi.hashCode() : 0);
            result = 31 * result + (api_sdk != null ? api_sdk.hashCode() : 0);
            result = 31 * result + (userlg != null ? userlg.hashCode() : 0);
            return result;
        }

        public void setApisdk(String apisdk) {
            this.apisdk = apisdk;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public void setGdtapi(String gdtapi) {
            this.gdtapi = gdtapi;
        }

        public void setWww(String www) {
            this.www = www;
        }

        public void setMsdk(String msdk) {
            this.msdk = msdk;
        }

        public void setPayapi(String payapi) {
            this.payapi = payapi;
        }

        public String getApisdk() {
            return apisdk;
        }

        public String getGdtapi() {
            return gdtapi;
        }

        public String getMsdk() {
            return msdk;
        }

        public String getPay() {
            return pay;
        }

        public String getPayapi() {
            return payapi;
        }

        public String getUserlg() {
            return userlg;
        }

        public String getWww() {
            return www;
        }
    }
}
