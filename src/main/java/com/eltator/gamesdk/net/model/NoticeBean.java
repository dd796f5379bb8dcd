/*
 * Holds a notice list response: a count in nums and a list of DataBean entries, each with a title,
 * URL, date text, an int read value and an id. Nothing ties nums to the list's size, and data is
 * null until setData is called.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class NoticeBean extends BaseData {

    private int nums;
    private List<DataBean> data;

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getNums() {
        return nums;
    }

    public static class DataBean {
        private String Title;
        private String URL;
        private String tdate;
        private int read;
        private String notice_id;

        /**
         * The field is named Title with a capital, so the lowercase parameter needs no this.
         * prefix; getTitle returns that same field.
         */
        public void setTitle(String title) {
            Title = title;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public int getRead() {
            return read;
        }

        public String getTdate() {
            return tdate;
        }

        public String getTitle() {
            return Title;
        }

        public String getURL() {
            return URL;
        }
    }
}
