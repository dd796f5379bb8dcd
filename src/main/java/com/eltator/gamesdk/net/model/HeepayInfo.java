/*
 * Carries three string payment values. They are either filled at once by the three-argument
 * constructor or set one by one after the empty constructor, and each getter returns exactly what
 * was stored.
 */
package com.eltator.gamesdk.net.model;

/**
 * 获取汇付宝支付信息数据载体
 */

public class HeepayInfo extends BaseData {
    private String token_id;
    private String agent_bill_id;
    private String agent_id;

    public HeepayInfo(String token_id, String agent_bill_id, String agent_id) {
        this.token_id = token_id;
        this.agent_bill_id = agent_bill_id;
        this.agent_id = agent_id;
    }

    /**
     * Leaves all three fields null until the setters run, so any getter returns null for a value
     * not yet set.
     */
    public HeepayInfo() {

    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public void setAgent_bill_id(String agent_bill_id) {
        this.agent_bill_id = agent_bill_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getAgent_bill_id() {
        return agent_bill_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getToken_id() {
        return token_id;
    }
}
