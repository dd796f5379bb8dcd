/*
 * Carries the result of a login call as a plain mutable holder: account identity strings, several
 * int flags, and nested objects for UI configuration, forced-action flags, device authentication
 * and dialog tips. Each private field has one setter that stores its argument unchanged and one
 * getter that returns it. There is no validation and no link between fields, so values can be set
 * in any combination and any order. Primitive int fields read 0 and object fields read null until
 * set, and fcm is the only field given an initial value.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * Marked deprecated, so any code that refers to this type gets a compiler deprecation warning;
 * fields and methods still behave as usual.
 */
@Deprecated
public class LoginReturn extends BaseData {

    private String uname;
    private String uid;
    private String bindPhone;
    private String sessionid;
    /**
     * Starts as an empty string instead of null, so getFcm returns "" on an instance where setFcm
     * was never called.
     */
    private String fcm = "";
    private ConfigBean config;
    /**
     * Stored as an int rather than a boolean, so any value can be held; nothing here limits it to
     * 0 or 1, and it reads 0 until set.
     */
    private int is_account_up;
    private int is_verify;
    /**
     * Nested object that stays null until setIs_force is called, so a caller chaining
     * getIs_force().getLogin() must check for null first.
     */
    private IsForceBean is_force;
    private int age;//年龄
    private int reg;
    private String pwd;
    private DialogDataTipsBean data_tips;
    private String playero;
    private String cancel_reset_msg;
    private int cancel_reset_login;
    /**
     * Null until set; its flag and texts are read through the nested type's own getters.
     */
    private DeviceAuthConfig deviceAuthConfig;

    public void setCancel_reset_login(int cancel_reset_login) {
        this.cancel_reset_login = cancel_reset_login;
    }

    public void setCancel_reset_msg(String cancel_reset_msg) {
        this.cancel_reset_msg = cancel_reset_msg;
    }

    public void setPlayero(String playero) {
        this.playero = playero;
    }

    public void setData_tips(DialogDataTipsBean data_tips) {
        this.data_tips = data_tips;
    }

    public void setDeviceAuthConfig(DeviceAuthConfig deviceAuthConfig) {
        this.deviceAuthConfig = deviceAuthConfig;
    }

    public void setReg(int reg) {
        this.reg = reg;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public void setIs_account_up(int is_account_up) {
        this.is_account_up = is_account_up;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public void setIs_force(IsForceBean is_force) {
        this.is_force = is_force;
    }

    public int getAge() {
        return age;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public int getCancel_reset_login() {
        return cancel_reset_login;
    }

    public String getCancel_reset_msg() {
        return cancel_reset_msg;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public DialogDataTipsBean getData_tips() {
        return data_tips;
    }

    public DeviceAuthConfig getDeviceAuthConfig() {
        return deviceAuthConfig;
    }

    public String getFcm() {
        return fcm;
    }

    public int getIs_account_up() {
        return is_account_up;
    }

    public IsForceBean getIs_force() {
        return is_force;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public String getPlayero() {
        return playero;
    }

    public String getPwd() {
        return pwd;
    }

    public int getReg() {
        return reg;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    /**
     * Builds text from uname through is_force only; age, reg, pwd, data_tips, playero, both
     * cancel_reset fields and deviceAuthConfig never appear. String fields are quoted except
     * bindPhone and fcm, so uname "a" prints as uname='a' but bindPhone "1" prints as bindPhone=1.
     * config and is_force go through their own toString: ConfigBean has no override, so it prints
     * as its class name, @ and a hex hash code, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "LoginReturn{" +
                "uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", bindPhone=" + bindPhone +
                ", sessionid='" + sessionid + '\'' +
                ", fcm=" + fcm +
                ", config=" + config +
                ", is_account_up=" + is_account_up +
                ", is_verify=" + is_verify +
                ", is_force=" + is_force +
                '}';
    }

    /**
     * Nested UI and feature settings: mostly strings, plus two int fields and two lists whose
     * element type is left open. Like the outer class, it only stores and returns values.
     */
    public static class ConfigBean {

        private String UIForce;
        private String UIType;
        private String float_window_icon;
        private String game_env;
        private String game_type;
        private String pptype;
        private String right_in;
        private String show_gift;
        private int show_fr;
        private String show_kf;
        private String welcome_img;
        private String window_top_bg;
        /**
         * Declared as List<?>, so elements come back as Object; callers must check each element's
         * type before casting, and an unset list stays null.
         */
        private List<?> localPushArr;
        private List<?> xiuLi;
        /**
         * Primitive int, so it reads 0 until setWebLeiXing is called.
         */
        private int webLeiXing;

        public void setShow_gift(String show_gift) {
            this.show_gift = show_gift;
        }

        public void setShow_kf(String show_kf) {
            this.show_kf = show_kf;
        }

        public void setShow_fr(int show_fr) {
            this.show_fr = show_fr;
        }

        public void setPptype(String pptype) {
            this.pptype = pptype;
        }

        public void setGame_env(String game_env) {
            this.game_env = game_env;
        }

        public void setWelcome_img(String welcome_img) {
            this.welcome_img = welcome_img;
        }

        public void setFloat_window_icon(String float_window_icon) {
            this.float_window_icon = float_window_icon;
        }

        public void setWindow_top_bg(String window_top_bg) {
            this.window_top_bg = window_top_bg;
        }

        public void setUIType(String UIType) {
            this.UIType = UIType;
        }

        public void setUIForce(String UIForce) {
            this.UIForce = UIForce;
        }

        public void setRight_in(String right_in) {
            this.right_in = right_in;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public void setWebLeiXing(int webLeiXing) {
            this.webLeiXing = webLeiXing;
        }

        public void setLocalPushArr(List<?> localPushArr) {
            this.localPushArr = localPushArr;
        }

        public void setXiuLi(List<?> xiuLi) {
            this.xiuLi = xiuLi;
        }

        public String getFloat_window_icon() {
            return float_window_icon;
        }

        public String getGame_env() {
            return game_env;
        }

        public String getGame_type() {
            return game_type;
        }

        public List<?> getLocalPushArr() {
            return localPushArr;
        }

        public String getPptype() {
            return pptype;
        }

        public String getRight_in() {
            return right_in;
        }

        public int getShow_fr() {
            return show_fr;
        }

        public String getShow_gift() {
            return show_gift;
        }

        public String getShow_kf() {
            return show_kf;
        }

        public String getUIForce() {
            return UIForce;
        }

        public String getUIType() {
            return UIType;
        }

        public int getWebLeiXing() {
            return webLeiXing;
        }

        public String getWelcome_img() {
            return welcome_img;
        }

        public String getWindow_top_bg() {
            return window_top_bg;
        }

        public List<?> getXiuLi() {
            return xiuLi;
        }
    }

    /**
     * Holds a pair of int values, each 0 until its setter is called.
     */
    public static class IsForceBean {
        private int login;
        private int p;

        public void setLogin(int login) {
            this.login = login;
        }

        public void setP(int p) {
            this.p = p;
        }

        public int getLogin() {
            return login;
        }

        public int getP() {
            return p;
        }

        @Override
        public String toString() {
            return "IsForceBean{" +
                    ", p=" + p +
                    '}';
        }
    }

    /**
     * Device authentication settings: an on/off flag and two strings, defaulting to false and
     * null.
     */
    public static class DeviceAuthConfig{
        private boolean isOpenAuthIMei;
        private String authType;
        private String authText;

        /**
         * Follows JavaBean boolean naming, which drops the is prefix: the setter is
         * setOpenAuthIMei and the getter is isOpenAuthIMei. Bean tools therefore see a property
         * named openAuthIMei, while the field keeps its is prefix.
         */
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
}
