/*
 * Carries five prompt texts, each bound by Gson's @SerializedName to the snake_case key listed in
 * the comment below. The class has getters but no setters, so the values can only be set by
 * deserialization. Implementing Serializable lets instances travel inside other serialized
 * objects, such as AuthenticationEvent.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AntiOauthContent implements Serializable {

    /**
     * app_logout : 您的账号非当前游戏主体用户，无法进入游戏。
     * game_role_logout : 您已进入健康游戏时光，为了您的健康，请合理安排游戏时间。
     * name_fcm : 您已进入健康游戏时间
     * user_back : 返回上一步
     * user_logout : 您已进入健康游戏时光，为了您的健康，请合理安排游戏时间。
     */

    @SerializedName("app_logout")
    private String appLogout;
    @SerializedName("game_role_logout")
    private String gameRoleLogout;
    @SerializedName("name_fcm")
    private String nameFcm;
    @SerializedName("user_back")
    private String userBack;
    @SerializedName("user_logout")
    private String userLogout;

    public String getAppLogout() {
        return appLogout;
    }

    public String getGameRoleLogout() {
        return gameRoleLogout;
    }

    public String getNameFcm() {
        return nameFcm;
    }

    public String getUserBack() {
        return userBack;
    }

    public String getUserLogout() {
        return userLogout;
    }
}
