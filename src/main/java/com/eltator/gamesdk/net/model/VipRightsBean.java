package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * 会员权益(vip_desc)，status为"true"表示已解锁
 */
public class VipRightsBean extends BaseDataV2 {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One right per entry. status is a string, so compare it with "true" rather than parsing it as
     * a boolean.
     */
    public static class Data {
        private String title;
        private String status;
        private String text;
        private String icon;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }
    }
}
