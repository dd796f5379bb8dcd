/*
 * Gson-mapped response for the version check: the outer object wraps one Data, whose fields are
 * bound to snake_case JSON keys by @SerializedName, and Data in turn wraps a Config. Callers read
 * the update flag, type, tip, download path and type, and version name through getters. updateType
 * is the only value that can be rewritten after parsing.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 版本更新(force_update)，updateType: 1静默更新，2/3弹窗更新
 */
public class VersionUpdateBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * isUpdate is an int while the other Data values arrive as strings; a key absent from the
         * JSON leaves 0 or null.
         */
        @SerializedName("is_update")
        private int isUpdate;
        @SerializedName("update_type")
        private String updateType;
        @SerializedName("update_tip")
        private String updateTip;
        @SerializedName("download_path")
        private String downloadPath;
        @SerializedName("download_type")
        private String downloadType;
        @SerializedName("sdk_version_name")
        private String sdkVersionName;
        /**
         * No annotation, so Gson matches this field to the JSON key "config" by its name.
         */
        private Config config;

        public int getIsUpdate() {
            return isUpdate;
        }

        public String getUpdateType() {
            return updateType;
        }

        /**
         * The only setter in the class; it replaces the parsed update type on this object in
         * place.
         */
        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public String getUpdateTip() {
            return updateTip;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public String getDownloadType() {
            return downloadType;
        }

        public String getSdkVersionName() {
            return sdkVersionName;
        }

        public Config getConfig() {
            return config;
        }
    }

    /**
     * Nested under Data, not the outer bean, so it is reached as getData().getConfig().
     */
    public static class Config {
        //SDK_SESSION时长(秒)
        @SerializedName("g_sec")
        private int gSec;

        public int getgSec() {
            return gSec;
        }
    }
}
