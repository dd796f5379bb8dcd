/*
 * Plain holder for one row of the order table, filled by the DAO from a cursor or built by callers
 * before a write. id mirrors the autoincrement key, and isReportFail mirrors the integer flag
 * column. toString prints only id, orderId and payParams.
 */
package com.eltator.gamesdk.sql.dao;

public class Order {
    private int id;
    private String orderId;
    private String payParams;
    private String type;

    /**
     * Kept as an int to match the integer column; the DAO's delete binds it as text.
     */
    private int isReportFail;

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsReportFail(int isReportFail) {
        this.isReportFail = isReportFail;
    }

    public int getId() {
        return id;
    }

    public int getIsReportFail() {
        return isReportFail;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayParams() {
        return payParams;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Order{" +
                "id=" + id +
                ", orderId='" + orderId + '\'' +
                ", payParams='" + payParams + '\'' +
                '}';
    }
}
