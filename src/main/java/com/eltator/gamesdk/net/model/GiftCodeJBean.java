/*
 * Old-style reply model that adds a single code string to ret and msg.
 */
package com.eltator.gamesdk.net.model;

/**
 * 领取的礼包码(get_gamecode)
 */
public class GiftCodeJBean extends BaseData {
    private String code;

    public String getCode() {
        return code;
    }
}
