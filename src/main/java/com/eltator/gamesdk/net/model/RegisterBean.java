/*
 * V2 reply model; data.uname holds the registered name, while the session comes from the inherited
 * BaseDataV2 field.
 */
package com.eltator.gamesdk.net.model;

/**
 * 注册(register)返回，sessionId为新账号的会话
 */
public class RegisterBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uname;

        public String getUname() {
            return uname;
        }
    }
}
