/*
 * Gson model for the old-style real-name result. Besides ret and msg it carries a code, an age, a
 * playero string and a data_tips object whose JSON key matches the field name.
 */
package com.eltator.gamesdk.net.model;

/**
 * 实名认证结果，code为1表示已实名
 */
public class AuthenticationBean extends BaseData {
    private int code;
    private int age;
    private String playero;
    private DialogDataTipsBean data_tips;

    public void setCode(int code) {
        this.code = code;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPlayero() {
        return playero;
    }

    public DialogDataTipsBean getData_tips() {
        return data_tips;
    }
}
