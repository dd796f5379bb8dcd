/*
 * Holds one gift record as plain fields, with a setter and getter for each and a text form of the
 * whole record. No method validates, converts or checks values against each other; each setter
 * stores its argument as given, and each getter returns the stored value unchanged.
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets Java serialization write instances; none of the twelve fields is
 * transient, so all of them are written.
 */
public class GiftDatas implements Serializable {
    private String hd;
    private String game_id;
    private String name;
    /**
     * The count is kept as a String and is never parsed, so any text, including null, is accepted.
     */
    private String num;
    /**
     * Both dates stay raw Strings; nothing checks their format or that the start comes before the
     * end.
     */
    private String s_date;
    private String e_date;
    private String content;
    private String usage;
    private String img;
    private String code_type;
    /**
     * As a primitive int, this defaults to 0 when never set, whereas every String field defaults
     * to null.
     */
    private int had;
    private String code;

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setS_date(String s_date) {
        this.s_date = s_date;
    }

    public void setE_date(String e_date) {
        this.e_date = e_date;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    public void setHad(int had) {
        this.had = had;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getCode_type() {
        return code_type;
    }

    public String getContent() {
        return content;
    }

    public String getE_date() {
        return e_date;
    }

    public String getGame_id() {
        return game_id;
    }

    public int getHad() {
        return had;
    }

    public String getHd() {
        return hd;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getS_date() {
        return s_date;
    }

    public String getUsage() {
        return usage;
    }

    @Override
    public String toString() {
        // Concatenation prints unset String fields as the text "null" rather than failing, and the
        // output includes the code value.
        return "GiftDatas [hd=" + hd + ", game_id=" + game_id + ", name=" + name + ", num=" + num + ", s_date="
                + s_date + ", e_date=" + e_date + ", content=" + content + ", usage=" + usage + ", img=" + img
                + ", code_type=" + code_type + ", had=" + had + ", code=" + code + "]";
    }

}
