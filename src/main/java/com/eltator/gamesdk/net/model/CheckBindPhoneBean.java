/*
 * Models a reply nested three levels deep. Data holds a playero string and a DataTips. DataTips
 * holds the msge and ext strings, an int clLabel and a Button with two label strings. Every nested
 * class is static and implements Serializable, while CheckBindPhoneBean itself declares only its
 * BaseDataV2 parent. Absent objects are null, and an absent clLabel is 0.
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

public class CheckBindPhoneBean extends BaseDataV2 {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Java serialization of Data also writes its DataTips and, through it, the Button. Both
     * declare Serializable, so neither triggers NotSerializableException. A new field of another
     * type must do the same.
     */
    public static class Data implements Serializable{
        private String playero;
        private DataTips dataTips;

        public void setPlayero(String playero) {
            this.playero = playero;
        }

        public void setDataTips(DataTips dataTips) {
            this.dataTips = dataTips;
        }

        public DataTips getDataTips() {
            return dataTips;
        }

        public String getPlayero() {
            return playero;
        }

        /**
         * None of the three Serializable classes declares serialVersionUID, so Java derives one
         * from the class structure. Adding or removing a field makes previously stored copies fail
         * with InvalidClassException.
         */
        public static class DataTips implements Serializable{

            private String msge;
            private String ext;
            private Button button;
            private int clLabel;

            public void setButton(Button button) {
                this.button = button;
            }

            public void setMsge(String msge) {
                this.msge = msge;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public void setClLabel(int clLabel) {
                this.clLabel = clLabel;
            }

            public Button getButton() {
                return button;
            }

            public int getClLabel() {
                return clLabel;
            }

            public String getExt() {
                return ext;
            }

            public String getMsge() {
                return msge;
            }

            public static class Button implements Serializable{
                /**
                 * bindPhone : 如何验证手机
                 * userBack : 返回游戏
                 */

                private String bindPhone;
                private String userBack;

                public void setBindPhone(String bindPhone) {
                    this.bindPhone = bindPhone;
                }

                public void setUserBack(String userBack) {
                    this.userBack = userBack;
                }

                public String getBindPhone() {
                    return bindPhone;
                }

                public String getUserBack() {
                    return userBack;
                }
            }
        }
    }
}
