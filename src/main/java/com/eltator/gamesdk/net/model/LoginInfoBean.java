/*
 * Models the login reply: the root adds one Data node to BaseDataV2, and Data holds the account
 * fields plus a nested Dialog with a message, two boolean flags and a phone. When Gson maps the
 * reply, annotated fields take snake_case keys and the rest use their field names. Absent keys
 * leave ints 0, booleans false and references null, and no accessor here transforms a value.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录接口请求返回的登录信息bean类实体
 */
public class LoginInfoBean extends BaseDataV2 {
    /**
     * Null until set or mapped; check it before reading any account field.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int age;
        private int bindPhone;
        /**
         * cancelResetLogin and cancelResetMsg come from separate keys, and nothing ties the
         * message to the int.
         */
        @SerializedName("cancel_reset_login")
        private int cancelResetLogin;
        @SerializedName("cancel_reset_msg")
        private String cancelResetMsg;
        private Dialog dialog;
        /**
         * Unannotated, so it binds to the key fcm, while the neighbouring booleans use keys
         * prefixed with is_.
         */
        private boolean fcm;
        /**
         * The field is named isAdult, but its accessors are setAdult and isAdult in
         * boolean-property style; Gson ignores them and writes the field directly under the key
         * is_adult.
         */
        @SerializedName("is_adult")
        private boolean isAdult;
        @SerializedName("is_upgrade")
        private boolean isUpgrade;
        private String phone;
        private String pwd;
        private int reg;
        /**
         * Held as an int, so a reply value outside the int range cannot be stored in this field.
         */
        private int uid;
        private String uname;
        /**
         * A String rather than a boolean or int, so any flag test is a string comparison done by
         * the caller.
         */
        private String whiteListFlag;

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public void setCancelResetLogin(int cancelResetLogin) {
            this.cancelResetLogin = cancelResetLogin;
        }

        public void setCancelResetMsg(String cancelResetMsg) {
            this.cancelResetMsg = cancelResetMsg;
        }

        public void setFcm(boolean fcm) {
            this.fcm = fcm;
        }

        /**
         * Writes the isAdult field; the name drops the is prefix, and setUpgrade below follows the
         * same pattern for isUpgrade.
         */
        public void setAdult(boolean adult) {
            isAdult = adult;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setWhiteListFlag(String whiteListFlag) {
            this.whiteListFlag = whiteListFlag;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUpgrade(boolean upgrade) {
            isUpgrade = upgrade;
        }

        public int getAge() {
            return age;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public int getCancelResetLogin() {
            return cancelResetLogin;
        }

        public String getCancelResetMsg() {
            return cancelResetMsg;
        }

        public Dialog getDialog() {
            return dialog;
        }

        public String getPhone() {
            return phone;
        }

        public String getPwd() {
            return pwd;
        }

        public int getReg() {
            return reg;
        }

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getWhiteListFlag() {
            return whiteListFlag;
        }

        public boolean isAdult() {
            return isAdult;
        }

        public boolean isFcm() {
            return fcm;
        }

        public boolean isUpgrade() {
            return isUpgrade;
        }

        /**
         * Both boolean flags here bind to keys prefixed with is_bind_ and default to false. Its
         * phone field is separate from Data.phone and is filled from the key inside the dialog
         * object.
         */
        public static class Dialog {
            private String message;
            @SerializedName("is_bind_idcard")
            private boolean isBindIdCard;
            @SerializedName("is_bind_phone")
            private boolean isBindPhone;
            private String phone;

            public void setMessage(String message) {
                this.message = message;
            }

            public void setBindPhone(boolean bindPhone) {
                isBindPhone = bindPhone;
            }

            public void setBindIdCard(boolean bindIdCard) {
                isBindIdCard = bindIdCard;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getMessage() {
                return message;
            }

            public String getPhone() {
                return phone;
            }

            public boolean isBindIdCard() {
                return isBindIdCard;
            }

            public boolean isBindPhone() {
                return isBindPhone;
            }
        }
    }
}
