/*
 * Models an announcement reply: a BaseDataV2 subclass holding one Data object, which in turn holds
 * two Item entries (afItem and bfItem), a DeviceAuthConfig and an onKf string. Item reads its
 * aspectRatio field from the JSON key aspect_ratio through Gson's @SerializedName; no other field
 * here carries an annotation. Each nested class is static, so it can be built without an outer
 * instance. Nothing is validated. Absent objects stay null, and absent numbers and booleans keep
 * the Java defaults of 0 and false.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 公告数据
 */
public class AnnouncementBean extends BaseDataV2{
    private Data data;


    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Item afItem;
        private Item bfItem;
        private DeviceAuthConfig deviceAuthConfig;
        private String onKf;

        public void setAfItem(Item afItem) {
            this.afItem = afItem;
        }

        public void setBfItem(Item bfItem) {
            this.bfItem = bfItem;
        }

        public void setDeviceAuthConfig(DeviceAuthConfig deviceAuthConfig) {
            this.deviceAuthConfig = deviceAuthConfig;
        }

        public void setOnKf(String onKf) {
            this.onKf = onKf;
        }

        public Item getAfItem() {
            return afItem;
        }

        public Item getBfItem() {
            return bfItem;
        }

        public DeviceAuthConfig getDeviceAuthConfig() {
            return deviceAuthConfig;
        }

        public String getOnKf() {
            return onKf;
        }

        public static class DeviceAuthConfig {
            private String authText;
            private String authType;
            /**
             * The field keeps the is prefix while its accessors follow the JavaBean boolean
             * pattern. A tool that reads bean properties therefore sees openAuthIMei, while a tool
             * that reads fields directly, as Gson does, sees isOpenAuthIMei.
             */
            private boolean isOpenAuthIMei;

            public void setOpenAuthIMei(boolean openAuthIMei) {
                isOpenAuthIMei = openAuthIMei;
            }

            public void setAuthType(String authType) {
                this.authType = authType;
            }

            public void setAuthText(String authText) {
                this.authText = authText;
            }

            public String getAuthText() {
                return authText;
            }

            public String getAuthType() {
                return authType;
            }

            public boolean isOpenAuthIMei() {
                return isOpenAuthIMei;
            }
        }

        public static class Item {
            /**
             * The annotation value, not the field name, decides the JSON key. Renaming aspectRatio
             * leaves the key aspect_ratio unchanged, but editing the string changes which key is
             * read.
             */
            @SerializedName("aspect_ratio")
            private int aspectRatio;
            private String img;
            /**
             * An int, so a reply that omits show leaves it at 0, and that cannot be told apart
             * from an explicit 0.
             */
            private int show;
            private String step;
            private int type;
            private String url;

            public void setAspectRatio(int aspectRatio) {
                this.aspectRatio = aspectRatio;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setShow(int show) {
                this.show = show;
            }

            public void setStep(String step) {
                this.step = step;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getAspectRatio() {
                return aspectRatio;
            }

            public String getImg() {
                return img;
            }

            public int getShow() {
                return show;
            }

            public String getStep() {
                return step;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
