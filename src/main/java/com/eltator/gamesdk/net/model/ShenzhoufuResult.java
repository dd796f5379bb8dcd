/*
 * Holds a call result with int ret and error codes, a message and an orderid string. Each field
 * has a plain setter and getter; ints read 0 and strings read null until set.
 */
package com.eltator.gamesdk.net.model;

public class ShenzhoufuResult {

    private int ret;
    private String msg;
    private String orderid;
    private int error;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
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

    public String getOrderid() {
        return orderid;
    }

    public int getRet() {
        return ret;
    }
}
