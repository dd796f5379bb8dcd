/*
 * Carries an integer code and one RetPayTypeDataBean through plain setters and getters, on top of
 * BaseData.
 */
package com.eltator.gamesdk.net.model;

public class RetPayTypeBean extends BaseData{

    private int code;
    /**
     * Stays null until setData is called.
     */
    private RetPayTypeDataBean data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(RetPayTypeDataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public RetPayTypeDataBean getData() {
        return data;
    }
}
