/*
 * Holds a payment-order reply as thirteen string fields, each with a plain setter and getter that
 * do no checking, on top of BaseData, whose own members are not shown here. A field that is never
 * set reads back as null. Callers fill the object through the setters and read the values back one
 * at a time. toString gathers every field into a single line of text.
 */
package com.eltator.gamesdk.net.model;

public class AlipayOrderResult extends BaseData {

    private String orderid;
    private String pri_k;
    private String notify_url;
    private String partnerid;
    private String selleraccount;
    private String token_id;
    private String services;
    private String timeStamp;
    private String body;
    private String mch_create_ip;
    private String mchId;
    private String nonce_str;

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMch_create_ip(String mch_create_ip) {
        this.mch_create_ip = mch_create_ip;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    /**
     * Declared after its setter, but it is still an ordinary instance field: Java field order does
     * not change what setTotal_fee writes or what getTotal_fee returns.
     */
    private String total_fee;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPri_k(String pri_k) {
        this.pri_k = pri_k;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setSelleraccount(String selleraccount) {
        this.selleraccount = selleraccount;
    }

    public String getBody() {
        return body;
    }

    public String getMchId() {
        return mchId;
    }

    public String getMch_create_ip() {
        return mch_create_ip;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPri_k() {
        return pri_k;
    }

    public String getSelleraccount() {
        return selleraccount;
    }

    public String getServices() {
        return services;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getToken_id() {
        return token_id;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order as name='value', so it covers all thirteen. A
        // null field prints as the text null rather than throwing, because string concatenation
        // converts null references. The first entry follows the brace after a comma, for example
        // AlipayOrderResult{, orderid='A1', pri_k='null', ...}.
        return "AlipayOrderResult{" +
                ", orderid='" + orderid + '\'' +
                ", pri_k='" + pri_k + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", selleraccount='" + selleraccount + '\'' +
                ", token_id='" + token_id + '\'' +
                ", services='" + services + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", body='" + body + '\'' +
                ", mch_create_ip='" + mch_create_ip + '\'' +
                ", mchId='" + mchId + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", total_fee='" + total_fee + '\'' +
                '}';
    }
}
