/*
 * Describes the personal-center layout sent by the server: a list of navigation entries and one
 * separate entry, both of type UiConfig. Each UiConfig carries an icon URL, a name stored as
 * label, a target url, an int isThird with its tips text, and an isActivity flag. Gson fills the
 * annotated fields by their @SerializedName keys. Renaming such a Java field leaves parsing
 * unchanged, but changing an annotation value changes which JSON key is read.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalCenterConfig extends BaseDataV2 {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("navigation_config_list")
        private List<UiConfig> uiConfigList;
        /**
         * A single UiConfig, null until set or when its key is absent.
         */
        @SerializedName("hd_config_list")
        private UiConfig hdConfig;
        public void setUiConfigList(List<UiConfig> uiConfigList) {
            this.uiConfigList = uiConfigList;
        }

        public void setHdConfig(UiConfig hdConfig) {
            this.hdConfig = hdConfig;
        }

        public UiConfig getHdConfig() {
            return hdConfig;
        }

        public List<UiConfig> getUiConfigList() {
            return uiConfigList;
        }

        public static class UiConfig {
            @SerializedName("icon_url")
            private String icon;
            @SerializedName("is_third")
            private int isThird;
            @SerializedName("third_tips")
            private String thirdTips;
            @SerializedName("name")
            private String label;
            @SerializedName("url")
            private String url;

            //是否需要新开活动页面
            private boolean isActivity;

            public void setThirdTips(String thirdTips) {
                this.thirdTips = thirdTips;
            }

            public void setIsThird(int isThird) {
                this.isThird = isThird;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * isActivity has no annotation, so Gson reads it from the key isActivity by field
             * name. Gson sets the field directly, so this setter and its different name do not
             * affect parsing.
             */
            public void setActivity(boolean activity) {
                isActivity = activity;
            }

            public String getIcon() {
                return icon;
            }

            public int getIsThird() {
                return isThird;
            }

            public String getLabel() {
                return label;
            }

            public String getThirdTips() {
                return thirdTips;
            }

            public String getUrl() {
                return url;
            }

            public boolean isActivity() {
                return isActivity;
            }
        }
    }
}
