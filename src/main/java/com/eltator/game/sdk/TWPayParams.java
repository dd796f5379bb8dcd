/*
 * Carries one purchase through the payment flow: order id, amount and coin count, product and role
 * details, a pass-through extension and the voucher choice. PayOrderRetryThread stores the JSON
 * text this came from and rebuilds the object from it, so keys that are not fields here, such as
 * paymentChannel, survive only in that text. Unset fields read as null, 0 or false, and no setter
 * validates.
 */
package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.TWOrder;

import java.io.Serializable;
import java.util.List;

/**
 * 支付参数：由游戏的 JSON 经 Gson 生成，放入 Bundle 并以 JSON 存入订单库
 */
public class TWPayParams implements Serializable {
    /**
     * This id is also the key PayOrderRetryThread saves and deletes orders by, and its hash can be
     * the what code of a pending query.
     */
    private String orderID;  // 游戏订单号，下单成功后换成 SDK 订单号
    private String userId;
    /**
     * Stored as a float, so a decimal amount is held as the nearest float value; for example, 0.1
     * is not exact.
     */
    private float price;  // 金额，元
    /**
     * coinNum and buyNum are plain ints with no range check, and an unset value reads as 0.
     */
    private int coinNum;  // 游戏币数量
    private int buyNum;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    /**
     * Passed along untouched; nothing here reads or checks it.
     */
    private String extension;  // 透传参数
    private String lastPayMethod;  // 上次支付方式
    /**
     * Java serialization of this object requires every voucher element to be Serializable as well.
     */
    private List<TWOrder.VoucherBean> voucher;  // 可用代金券
    /**
     * Nothing here checks this value against the voucher list.
     */
    private String voucherCode;  // 选中的代金券
    private boolean hb;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getUserId() {
        return userId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setLastPayMethod(String lastPayMethod) {
        this.lastPayMethod = lastPayMethod;
    }

    public List<TWOrder.VoucherBean> getVoucher() {
        return voucher;
    }

    public void setVoucher(List<TWOrder.VoucherBean> voucher) {
        this.voucher = voucher;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public boolean isHb() {
        return hb;
    }

    public void setHb(boolean hb) {
        this.hb = hb;
    }
}
