package com.eltator.gamesdk.net.model;

public class TwUser {
    private String token;
    private int userID;
    private String username;
    private boolean suc;
    private String extension;
    private String sdkUserID;
    private String sdkUserName;
    private int cancel_reset_login;
    private String cancel_reset_msg;

    /**
     * @return cancel_reset_login 返回
     */
    public int getCancel_reset_login() {
        return cancel_reset_login;
    }

    /**
     * @return cancel_reset_msg 返回
     */
    public String getCancel_reset_msg() {
        return cancel_reset_msg;
    }

    /**
     * @return extension 返回
     */
    public String getExtension() {
        return extension;
    }

    /**
     * @return sdkUserID 返回
     */
    public String getSdkUserID() {
        return sdkUserID;
    }


    /**
     * @return sdkUsername 返回
     */
    public String getSdkUsername() {
        return sdkUserName;
    }

    /**
     * @return sdkUsername 返回
     */
    public String getSdkUserName() {
        return sdkUserName;
    }

    /**
     * @return token 返回
     */
    public String getToken() {
        return token;
    }

    /**
     * @return userID 返回
     */
    public int getUserID() {
        return userID;
    }

    /**
     * @return username 返回
     */
    public String getUsername() {
        return username;
    }

    /**
     * @return suc 返回
     */
    public boolean isSuc() {
        return suc;
    }

    /**
     * @param extension 设置
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * @param sdkUserID 设置
     */
    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }


    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    /**
     * @param suc 设置
     */
    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    /**
     * @param token 设置
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param userID 设置
     */
    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * @param username 设置
     */
    public void setUsername(String username) {
        this.username = username;
    }
}
