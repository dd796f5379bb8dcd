/*
 * Gson model for the V2 announcement reply, where data is a JSON array of notices. Each entry
 * carries a title, url, content and a push_time string mapped to pushTime, kept as text and not
 * parsed here.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 游戏公告列表(game_notice)
 */
public class AnnouncementListBean extends BaseDataV2 {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String title;
        @SerializedName("push_time")
        private String pushTime;
        private String url;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getPushTime() {
            return pushTime;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
