/*
 * Holds the ret and msg fields that old-style beans inherit; RequestCall reads ret from the raw
 * JSON, not from this field.
 */
package com.eltator.gamesdk.net.model;

/**
 * 旧接口(do=)返回的公共部分，ret为1表示成功
 */
public class BaseData {
    private int ret;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
