/*
 * V2 reply model whose data object holds a generated user name and password, read from the JSON
 * keys uname and pwd.
 */
package com.eltator.gamesdk.net.model;

/**
 * 随机账号(fast_register)
 */
public class FastRegisterBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uname;
        private String pwd;

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
