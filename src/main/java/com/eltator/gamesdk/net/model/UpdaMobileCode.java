/*
 * Response model exposing a single integer code through getCode, on top of what BaseData holds.
 */
package com.eltator.gamesdk.net.model;

/**
 * 账号升级验证码，code为1已发送，-16需先绑定
 */
public class UpdaMobileCode extends BaseData {
    private int code;

    public int getCode() {
        return code;
    }
}
