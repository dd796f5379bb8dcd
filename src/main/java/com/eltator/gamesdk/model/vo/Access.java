package com.eltator.gamesdk.model.vo;

/**
 * 账号登录凭据
 */
public class Access {
    /**
     * Plain holder. Both fields stay null when the no-argument constructor is used.
     */
    private String userName;
    private String password;

    public Access() {
    }

    public Access(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
