/*
 * V2 reply model; callers reach the user through getData().getUserInfo(), and either step is null
 * when the JSON omits that level.
 */
package com.eltator.gamesdk.net.model;

/**
 * 登录确认(login_confirm)返回，data.userInfo为登录用户
 */
public class GetTokenResult extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private TwUser userInfo;

        public TwUser getUserInfo() {
            return userInfo;
        }
    }
}
