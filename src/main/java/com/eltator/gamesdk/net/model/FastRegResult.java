/*
 * Gson model for old-style registration replies; uid, name, password and session id are read from
 * JSON keys of the same names, all as strings.
 */
package com.eltator.gamesdk.net.model;

/**
 * 快速注册/注册(fastreg/reg)返回的账号
 */
public class FastRegResult extends BaseData {
    private String uid;
    private String uname;
    private String pwd;
    private String sessionid;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSessionid() {
        return sessionid;
    }
}
