/*
 * Holds an integer ret and two strings, pri_k and pri_k2, written by setters and read back by
 * getters without any checks.
 */
package com.eltator.gamesdk.net.model;

public class PrivateKeyResult {

    /**
     * Reads as 0 until setRet is called.
     */
    private int ret;
    private String pri_k;
    private String pri_k2;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setPri_k(String pri_k) {
        this.pri_k = pri_k;
    }

    public void setPri_k2(String pri_k2) {
        this.pri_k2 = pri_k2;
    }

    public String getPri_k() {
        return pri_k;
    }

    public String getPri_k2() {
        return pri_k2;
    }

    public int getRet() {
        return ret;
    }
}
