/*
 * Gson model for an old-style reply that adds one integer code to ret and msg.
 */
package com.eltator.gamesdk.net.model;

/**
 * 账号升级前检查绑定手机，code为1可升级，-16需先绑定
 */
public class CheckBindPhonesBean extends BaseData {
    private int code;

    public int getCode() {
        return code;
    }
}
