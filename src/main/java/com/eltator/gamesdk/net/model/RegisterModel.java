/*
 * Holds the result of a registration call: int ret and error codes, a message, and the strings
 * uname, platuserid, uid and sessionid. It is a plain holder with one setter and one getter per
 * field; ints read 0 and strings read null until set.
 */
package com.eltator.gamesdk.net.model;

public class RegisterModel {

    private int ret;
    private String msg;
    private String uname;
    private String platuserid;
    private String uid;
    private String sessionid;
    private int error;

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getPlatuserid() {
        return platuserid;
    }

    public int getRet() {
        return ret;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }
}
