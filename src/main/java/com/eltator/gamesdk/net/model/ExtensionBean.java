/*
 * Holds a channel id and a message, set by the only constructor, plus six display fields shown in
 * the sample above: three text blocks, a has_discount int, a discount label and a post-discount
 * amount. All six stay null or 0 until their setters run, and none of the setters validates its
 * input.
 */
package com.eltator.gamesdk.net.model;

public class ExtensionBean {

    /**
     * title_block : 钻石
     * body_block : 200
     * desc_block : 充值40元
     * has_discount : 0
     * discount_label : 充值折扣
     * after_discount_money : 20.00
     * channelId : xxxx
     * msg : xxxx
     */
    private String channelId;
    private String msg;

    /**
     * This is the only constructor, so any code creating the object must supply both values.
     * Either may be null and can be replaced later through setChannelId or setMsg.
     */
    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }

    private String title_block;
    private String body_block;
    private String desc_block;
    /**
     * An int flag, 0 in the sample, that defaults to 0 when unset.
     */
    private int has_discount;
    private String discount_label;
    /**
     * Kept as a string such as 20.00, so it has to be parsed before any arithmetic, and it keeps
     * whatever formatting the sender used.
     */
    private String after_discount_money;

    public void setTitle_block(String title_block) {
        this.title_block = title_block;
    }

    public void setBody_block(String body_block) {
        this.body_block = body_block;
    }

    public void setDesc_block(String desc_block) {
        this.desc_block = desc_block;
    }

    public void setHas_discount(int has_discount) {
        this.has_discount = has_discount;
    }

    public void setDiscount_label(String discount_label) {
        this.discount_label = discount_label;
    }

    public void setAfter_discount_money(String after_discount_money) {
        this.after_discount_money = after_discount_money;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAfter_discount_money() {
        return after_discount_money;
    }

    public String getBody_block() {
        return body_block;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDesc_block() {
        return desc_block;
    }

    public String getDiscount_label() {
        return discount_label;
    }

    public int getHas_discount() {
        return has_discount;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle_block() {
        return title_block;
    }
}
