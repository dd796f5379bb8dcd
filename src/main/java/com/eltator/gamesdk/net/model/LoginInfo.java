/*
 * Serializable login record holding a user name, a password, a boolean flag and an is_yyb int,
 * with Gson binding u to uname and p to pwd.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 登录信息数据载体
 */
public class LoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean s;
    @SerializedName("uname")
    private String u = "";
    @SerializedName("pwd")
    private String p = "";
    private int is_yyb;

    public void setIs_yyb(int is_yyb) {
        this.is_yyb = is_yyb;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoginInfo loginInfo = (LoginInfo) o;
        // Only u is compared, so two records with the same user name but different p, s or is_yyb
        // count as equal.
        return Objects.equals(u, loginInfo.u);
    }

    public int getIs_yyb() {
        return is_yyb;
    }

    public String getP() {
        return p;
    }

    public String getU() {
        return u;
    }

    public boolean isS() {
        return s;
    }

    @Override
    public String toString() {
        // p is never printed; a fixed mask takes its place, so logging the record omits the
        // password.
        return "LoginInfo [u=" + u + ", p=***]";
    }
}
