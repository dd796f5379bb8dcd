/*
 * V2 reply model; data.platform is an int, so an absent value reads as 0, which is not the
 * official setting.
 */
package com.eltator.gamesdk.net.model;

/**
 * 登录/支付平台开关，platform为1时走官方
 */
public class SwitchPlatformBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int platform;

        public int getPlatform() {
            return platform;
        }
    }
}
