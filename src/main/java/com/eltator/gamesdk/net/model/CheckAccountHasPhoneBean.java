package com.eltator.gamesdk.net.model;

/**
 * 查询账号绑定的手机(check_phone)
 */
public class CheckAccountHasPhoneBean extends BaseDataV2 {
    /**
     * There is no setter; data is filled only from the parsed reply.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
