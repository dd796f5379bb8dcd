/*
 * Holds a reply whose DataBean carries eleven fields: two ints (scanSwitch and onkf_unread) and
 * nine strings, most of them URLs or short codes. Both the outer class and DataBean implement
 * Serializable, so the whole object can be written with Java serialization, provided the BaseData
 * parent allows it. Neither class declares serialVersionUID, so Java derives one from the class
 * structure, and adding or removing a field makes previously stored copies unreadable
 * (InvalidClassException).
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

public class GetGameCssBean extends BaseData implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String kfq;
        /**
         * An int, so when the reply omits this key the field reads 0, the same as an explicit 0.
         */
        private int scanSwitch;
        private String game_url;
        private String download_url;
        private String cssType;
        private String pyq;
        private String kft;

        private String livechat_url;
        /**
         * Also an int that defaults to 0. It is kept separate from the onkf string below, and each
         * has its own setter and getter.
         */
        private int onkf_unread;
        private String onkf;
        private String gzh;

        public void setOnkf_unread(int onkf_unread) {
            this.onkf_unread = onkf_unread;
        }

        public void setLivechat_url(String livechat_url) {
            this.livechat_url = livechat_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public void setCssType(String cssType) {
            this.cssType = cssType;
        }

        public void setKft(String kft) {
            this.kft = kft;
        }

        public void setKfq(String kfq) {
            this.kfq = kfq;
        }

        public void setOnkf(String onkf) {
            this.onkf = onkf;
        }

        public void setPyq(String pyq) {
            this.pyq = pyq;
        }

        public void setGzh(String gzh) {
            this.gzh = gzh;
        }

        public void setScanSwitch(int scanSwitch) {
            this.scanSwitch = scanSwitch;
        }

        public String getCssType() {
            return cssType;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getGame_url() {
            return game_url;
        }

        public String getGzh() {
            return gzh;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKft() {
            return kft;
        }

        public String getLivechat_url() {
            return livechat_url;
        }

        public String getOnkf() {
            return onkf;
        }

        public int getOnkf_unread() {
            return onkf_unread;
        }

        public String getPyq() {
            return pyq;
        }

        public int getScanSwitch() {
            return scanSwitch;
        }
    }
}
