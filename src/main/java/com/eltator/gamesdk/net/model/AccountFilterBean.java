/*
 * Gson model for the V2 account filter reply; the JSON key user_list maps to userList, a list of
 * LoginInfo entries.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 筛选本地账号(search_account)返回，仅保留本游戏有效的账号
 */
public class AccountFilterBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("user_list")
        private List<LoginInfo> userList;

        public List<LoginInfo> getUserList() {
            return userList;
        }
    }
}
