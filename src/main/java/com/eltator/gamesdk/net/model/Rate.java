/*
 * Holds three float rates with no validation or arithmetic; each reads 0.0f until its setter is
 * called, and JCard keeps its capitalised name in both accessors.
 */
package com.eltator.gamesdk.net.model;

public class Rate {

    private float alipay;
    private float shenzhoufu;
    private float JCard;

    public void setAlipay(float alipay) {
        this.alipay = alipay;
    }

    public void setShenzhoufu(float shenzhoufu) {
        this.shenzhoufu = shenzhoufu;
    }

    public void setJCard(float JCard) {
        this.JCard = JCard;
    }

    public float getAlipay() {
        return alipay;
    }

    public float getJCard() {
        return JCard;
    }

    public float getShenzhoufu() {
        return shenzhoufu;
    }
}
