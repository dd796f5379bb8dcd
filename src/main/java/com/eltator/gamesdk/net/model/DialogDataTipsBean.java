/*
 * Holds a dialog message and an LButton, with plain setters and getters and no checks.
 */
package com.eltator.gamesdk.net.model;

/**
 * 实名认证button
 */
public class DialogDataTipsBean {

    /**
     * msge : 根据运营商策略，新的游戏登录需要实名验证,请先验证手机以完成游戏登录（查看如何验证）
     * button : {"user_back":"返回游戏","user_back":"实名验证"}
     */

    private String msge;
    /**
     * This is null when the reply omits it, so reading getButton().getUser_back() then throws
     * NullPointerException unless button is checked first.
     */
    private LButton button;

    public void setMsge(String msge) {
        this.msge = msge;
    }

    public void setButton(LButton button) {
        this.button = button;
    }

    public LButton getButton() {
        return button;
    }

    public String getMsge() {
        return msge;
    }

    public static class LButton {
        /**
         * user_back : 返回游戏
         * user_back : 实名验证
         */

        private String user_back;

        public void setUser_back(String user_back) {
            this.user_back = user_back;
        }

        public String getUser_back() {
            return user_back;
        }
    }
}
