/*
 * Holds an order reply: a TWOrder in data, a playero string, and an AntiOauthContent in button.
 */
package com.eltator.gamesdk.net.model;

public class GetOrderResult extends BaseDataV2 {
    /**
     * 下单接口返回的数据
     */
    private TWOrder data;

    /**
     * playero and button have getters but no setters, so only deserialization fills them.
     */
    private String playero;

    /** 防沉迷限制时的按钮 */
    private AntiOauthContent button;

    public void setData(TWOrder data) {
        this.data = data;
    }

    public TWOrder getData() {
        return data;
    }

    public String getPlayero() {
        return playero;
    }

    public AntiOauthContent getButton() {
        return button;
    }
}
