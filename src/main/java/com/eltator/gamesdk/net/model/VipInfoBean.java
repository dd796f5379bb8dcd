/*
 * Gson-mapped membership response: the outer object wraps a Data whose fields bind to snake_case
 * JSON keys. Both the outer class and Data implement Serializable, which Java serialization needs
 * for the whole tree, since it would fail on a non-serializable nested Data.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 会员信息(vip_info)，bar为升级进度(0~1)
 */
public class VipInfoBean extends BaseDataV2 implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        @SerializedName("vip_name")
        private String vipName;
        /**
         * bar and points carry no annotation, so Gson matches them to the JSON keys "bar" and
         * "points" by field name.
         */
        private float bar;
        private int points;
        @SerializedName("points_desc")
        private String pointsDesc;
        /**
         * Parsed as an int; a missing key leaves 0.
         */
        @SerializedName("vip_up_need")
        private int vipUpNeed;
        @SerializedName("vip_next_level")
        private String vipNextLevel;
        @SerializedName("vip_desc")
        private String vipDesc;

        public String getVipName() {
            return vipName;
        }

        public float getBar() {
            return bar;
        }

        public int getPoints() {
            return points;
        }

        public String getPointsDesc() {
            return pointsDesc;
        }

        public int getVipUpNeed() {
            return vipUpNeed;
        }

        public String getVipNextLevel() {
            return vipNextLevel;
        }

        public String getVipDesc() {
            return vipDesc;
        }
    }
}
