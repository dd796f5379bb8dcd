/*
 * Models the initialisation reply as a tree of beans: the root adds a single Data node to what
 * BaseDataV2 holds, and Data groups six independent sections typed Customer, UIConfig, AuthConfig,
 * VoucherConfig, InGameConfig and SecureConfig. When Gson reads this tree, it uses the
 * @SerializedName key where one is given and the Java field name otherwise, so renaming an
 * unannotated field changes the key it binds to. Nothing here validates or interprets values. When
 * a key is absent, an int stays 0 and a reference stays null.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 记录初始化信息的数据载体
 */
public class InitBean extends BaseDataV2 {
    /**
     * Null until set, or until a reply carrying the data key is mapped; callers must check it
     * before descending into any section.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so an instance exists without any enclosing InitBean; the same holds for each
     * section class below.
     */
    public static class Data {
        /**
         * These five section fields carry no annotation, so their keys are the camelCase field
         * names themselves.
         */
        private Customer customer;
        private UIConfig uiConfig;
        private AuthConfig authConfig;
        private VoucherConfig voucherConfig;
        private InGameConfig inGameConfig;
        /**
         * The only section whose key differs from its field name: the reply's secure_config object
         * lands in secureConfig.
         */
        @SerializedName("secure_config")
        private SecureConfig secureConfig;

        public void setAuthConfig(AuthConfig authConfig) {
            this.authConfig = authConfig;
        }

        public void setUiConfig(UIConfig uiConfig) {
            this.uiConfig = uiConfig;
        }

        public void setCustomer(Customer customer) {
            this.customer = customer;
        }

        public void setVoucherConfig(VoucherConfig voucherConfig) {
            this.voucherConfig = voucherConfig;
        }

        public void setSecureConfig(SecureConfig secureConfig) {
            this.secureConfig = secureConfig;
        }

        public void setInGameConfig(InGameConfig inGameConfig) {
            this.inGameConfig = inGameConfig;
        }

        public AuthConfig getAuthConfig() {
            return authConfig;
        }

        public Customer getCustomer() {
            return customer;
        }

        public InGameConfig getInGameConfig() {
            return inGameConfig;
        }

        public SecureConfig getSecureConfig() {
            return secureConfig;
        }

        public UIConfig getUiConfig() {
            return uiConfig;
        }

        public VoucherConfig getVoucherConfig() {
            return voucherConfig;
        }

        /**
         * Mixes int fields, URL-named strings and one nested OnceLoginData. Nothing here
         * interprets the ints, so what counts as enabled is decided by callers, and an absent key
         * reads as 0.
         */
        public static class UIConfig {
            private int check;
            private int checkUp;
            private int extTime;
            private int extTimeCheck;
            /**
             * Five fields in this class take snake_case keys through annotations while the rest
             * bind by their camelCase names, so a reply must use both styles for the whole section
             * to fill.
             */
            @SerializedName("mix_sdk_url")
            private String mixSdkUrl;
            /**
             * A nested object rather than flat fields; it stays null if the reply omits it, so
             * chaining straight into its getters would throw a NullPointerException.
             */
            private OnceLoginData onceLoginData;
            private int passportCheck;
            /**
             * A separate string filled from its own key, with no link enforced to the int
             * passportCheck.
             */
            private String passportCheckStr;
            @SerializedName("prepaid_url")
            private String prepaidUrl;
            private int regHidden;
            private int scanSwitch;
            @SerializedName("show_buoy")
            private int showBuoy;
            private int switchDyLogin;
            private int switchWxLogin;
            @SerializedName("use_mix_sdk")
            private int useMixSdk;
            @SerializedName("user_privacy_url")
            private String userPrivacyUrl;

            /**
             * Every setter and getter in this class stores or returns the value unchanged; none
             * normalise or range-check.
             */
            public void setSwitchWxLogin(int switchWxLogin) {
                this.switchWxLogin = switchWxLogin;
            }

            public void setSwitchDyLogin(int switchDyLogin) {
                this.switchDyLogin = switchDyLogin;
            }

            public void setCheck(int check) {
                this.check = check;
            }

            public void setCheckUp(int checkUp) {
                this.checkUp = checkUp;
            }

            public void setExtTime(int extTime) {
                this.extTime = extTime;
            }

            public void setExtTimeCheck(int extTimeCheck) {
                this.extTimeCheck = extTimeCheck;
            }

            public void setMixSdkUrl(String mixSdkUrl) {
                this.mixSdkUrl = mixSdkUrl;
            }

            public void setOnceLoginData(OnceLoginData onceLoginData) {
                this.onceLoginData = onceLoginData;
            }

            public void setPassportCheck(int passportCheck) {
                this.passportCheck = passportCheck;
            }

            public void setPassportCheckStr(String passportCheckStr) {
                this.passportCheckStr = passportCheckStr;
            }

            public void setPrepaidUrl(String prepaidUrl) {
                this.prepaidUrl = prepaidUrl;
            }

            public void setRegHidden(int regHidden) {
                this.regHidden = regHidden;
            }

            public void setShowBuoy(int showBuoy) {
                this.showBuoy = showBuoy;
            }

            public void setUseMixSdk(int useMixSdk) {
                this.useMixSdk = useMixSdk;
            }

            public void setUserPrivacyUrl(String userPrivacyUrl) {
                this.userPrivacyUrl = userPrivacyUrl;
            }

            public void setScanSwitch(int scanSwitch) {
                this.scanSwitch = scanSwitch;
            }

            public int getCheck() {
                return check;
            }

            public int getCheckUp() {
                return checkUp;
            }

            public int getExtTime() {
                return extTime;
            }

            public int getExtTimeCheck() {
                return extTimeCheck;
            }

            public String getMixSdkUrl() {
                return mixSdkUrl;
            }

            public OnceLoginData getOnceLoginData() {
                return onceLoginData;
            }

            public int getPassportCheck() {
                return passportCheck;
            }

            public String getPassportCheckStr() {
                return passportCheckStr;
            }

            public String getPrepaidUrl() {
                return prepaidUrl;
            }

            public int getRegHidden() {
                return regHidden;
            }

            public int getScanSwitch() {
                return scanSwitch;
            }

            public int getShowBuoy() {
                return showBuoy;
            }

            public int getSwitchDyLogin() {
                return switchDyLogin;
            }

            public int getSwitchWxLogin() {
                return switchWxLogin;
            }

            public int getUseMixSdk() {
                return useMixSdk;
            }

            public String getUserPrivacyUrl() {
                return userPrivacyUrl;
            }

            /**
             * Groups an app id, an app key and an int status under one nested object. All three
             * bind by field name and default to null, null and 0.
             */
            public static class OnceLoginData {
                private String onceLoginAppid;
                private String onceLoginAppkey;
                private int onceLoginStatus;

                public void setOnceLoginAppid(String onceLoginAppid) {
                    this.onceLoginAppid = onceLoginAppid;
                }

                public void setOnceLoginAppkey(String onceLoginAppkey) {
                    this.onceLoginAppkey = onceLoginAppkey;
                }

                public void setOnceLoginStatus(int onceLoginStatus) {
                    this.onceLoginStatus = onceLoginStatus;
                }

                public String getOnceLoginAppid() {
                    return onceLoginAppid;
                }

                public String getOnceLoginAppkey() {
                    return onceLoginAppkey;
                }

                public int getOnceLoginStatus() {
                    return onceLoginStatus;
                }
            }
        }

        /**
         * Every field here is annotated, so the reply uses snake_case keys throughout; for
         * example, edun_check_time fills edunCheckTime.
         */
        public static class SecureConfig {
            @SerializedName("edun_check_time")
            private int edunCheckTime;
            @SerializedName("edun_max_error_times")
            private int edunMaxErrorTimes;
            @SerializedName("platformlog_domain")
            private String platformLogDomain;

            public void setEdunCheckTime(int edunCheckTime) {
                this.edunCheckTime = edunCheckTime;
            }

            public void setPlatformLogDomain(String platformLogDomain) {
                this.platformLogDomain = platformLogDomain;
            }

            public void setEdunMaxErrorTimes(int edunMaxErrorTimes) {
                this.edunMaxErrorTimes = edunMaxErrorTimes;
            }

            public int getEdunCheckTime() {
                return edunCheckTime;
            }

            public int getEdunMaxErrorTimes() {
                return edunMaxErrorTimes;
            }

            public String getPlatformLogDomain() {
                return platformLogDomain;
            }
        }

        /**
         * Mixes three naming styles. follow_tips and gzh_url keep the key as their own name,
         * gameUrl, onkfUnread and downloadUrl are annotated, and the remaining short names bind as
         * they stand.
         */
        public static class Customer {
            private String follow_tips;
            private String kft;
            private String pyq;
            private String pyqn;
            private String gzh;
            @SerializedName("game_url")
            private String gameUrl;
            private String gzh_url;
            @SerializedName("onkf_unread")
            private int onkfUnread;
            /**
             * Filled from its own key, independent of onkfUnread; nothing derives one from the
             * other.
             */
            private String onkf;
            @SerializedName("download_url")
            private String downloadUrl;

            public void setGameUrl(String gameUrl) {
                this.gameUrl = gameUrl;
            }

            public void setOnkf(String onkf) {
                this.onkf = onkf;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public void setOnkfUnread(int onkfUnread) {
                this.onkfUnread = onkfUnread;
            }

            public void setGzh(String gzh) {
                this.gzh = gzh;
            }

            public void setGzh_url(String gzh_url) {
                this.gzh_url = gzh_url;
            }

            public void setFollow_tips(String follow_tips) {
                this.follow_tips = follow_tips;
            }

            public void setKft(String kft) {
                this.kft = kft;
            }

            public void setPyqn(String pyqn) {
                this.pyqn = pyqn;
            }

            public void setPyq(String pyq) {
                this.pyq = pyq;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public String getFollow_tips() {
                return follow_tips;
            }

            public String getGameUrl() {
                return gameUrl;
            }

            public String getGzh() {
                return gzh;
            }

            public String getGzh_url() {
                return gzh_url;
            }

            public String getKft() {
                return kft;
            }

            public String getOnkf() {
                return onkf;
            }

            public int getOnkfUnread() {
                return onkfUnread;
            }

            public String getPyq() {
                return pyq;
            }

            public String getPyqn() {
                return pyqn;
            }
        }

        /**
         * Five int switches bound by their field names. The class attaches no meaning to any
         * value, so a missing key and an explicit 0 look the same.
         */
        public static class AuthConfig {
            private int login;
            private int mainSwitch;
            private int pay;
            private int reg;
            private int skip;

            public void setLogin(int login) {
                this.login = login;
            }

            public void setMainSwitch(int mainSwitch) {
                this.mainSwitch = mainSwitch;
            }

            public void setPay(int pay) {
                this.pay = pay;
            }

            public void setReg(int reg) {
                this.reg = reg;
            }

            public void setSkip(int skip) {
                this.skip = skip;
            }

            public int getLogin() {
                return login;
            }

            public int getMainSwitch() {
                return mainSwitch;
            }

            public int getPay() {
                return pay;
            }

            public int getReg() {
                return reg;
            }

            public int getSkip() {
                return skip;
            }
        }

        /**
         * A single-field wrapper: the url key sits inside its own object in the reply. Callers
         * reach it through getInGameConfig().getUrl() and must guard both levels against null.
         */
        public static class InGameConfig {
            private String url;

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Needs no annotation because the field itself is spelled like the snake_case key
         * use_voucher; absent, it reads 0.
         */
        public static class VoucherConfig {
            private int use_voucher;

            public void setUse_voucher(int use_voucher) {
                this.use_voucher = use_voucher;
            }

            public int getUse_voucher() {
                return use_voucher;
            }
        }
    }
}
