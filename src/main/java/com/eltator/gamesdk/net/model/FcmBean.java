/*
 * V2 reply model; data.age is an int, so a missing age reads as 0.
 */
package com.eltator.gamesdk.net.model;

/**
 * 实名认证(user_fcm)返回
 */
public class FcmBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int age;

        public int getAge() {
            return age;
        }
    }
}
