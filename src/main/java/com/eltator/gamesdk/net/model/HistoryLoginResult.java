/*
 * Wraps a login-history reply: an int status, a source string and a list of LoginInfo entries.
 * getData returns the stored list reference itself, so changes made through it show up in this
 * object.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * 系统历史登录数据载体
 */
public class HistoryLoginResult {
    private int ret;
    private String source;
    private List<LoginInfo> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setData(List<LoginInfo> data) {
        this.data = data;
    }

    public List<LoginInfo> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getSource() {
        return source;
    }


}
