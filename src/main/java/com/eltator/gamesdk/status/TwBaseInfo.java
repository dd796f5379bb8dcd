/*
 * Global static state read and written across the SDK: integration keys, channel, device and
 * network details, runtime environment, extra values from plugins, and the current login session
 * in SessionObj. Fields are plain public statics assigned directly by other code.
 * SessionObj.setInfoBean is the only synchronized writer, and it derives every cached session
 * field from one LoginInfoBean.
 */
package com.eltator.gamesdk.status;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 运行时全局信息：接入参数、设备环境、当前登录会话
 */
public class TwBaseInfo {
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId = "";
    public static String gWXAppId;
    public static String gQQAppId;
    public static String gEltatorLogo;
    /** 运行环境检测结果（RSA 加密），请求参数 des_data */
    public static String gDes;
    public static String gOAId = "";
    public static String requestrole;
    public static String IPV4 = "";
    public static String IPV6 = "";
    public static String mediaSdkVersion = "";
    public static int screenOrientation;
    public static Context gContext;
    /** 运行环境，取值见 DeviceType */
    public static String gRuntimeEnvironment = DeviceType.unknown;
    /** 插件写入的附加常量，如盒子云检测结果 */
    public static final Map<String, String> mExtraConstantHashMap = new HashMap<>();
    public static final String KEY_HEZI_CLOUD_RESULT = "hezi_cloud_result";
    /** 当前登录会话 */
    public static final SessionObj gSessionObj = new SessionObj();

    /**
     * Plain string constants, so gRuntimeEnvironment has to be compared with equals, not by
     * identity.
     */
    public static class DeviceType {
        public static final String unknown = "unknown";
        public static final String actual_phone = "actual_phone";
        public static final String simulator = "simulator";
        public static final String cloud_machine = "cloud_machine";
    }

    /**
     * Caches values taken from the LoginInfoBean so readers get uid, name and flags without
     * walking the bean; the two setters keep cache and bean in step.
     */
    public static class SessionObj {
        private LoginInfoBean infoBean;
        private String sessionid;
        private String uid;
        private String uname;
        private String phone;
        private int bindPhone;
        private String fcm;
        private int age;

        /** 登录成功后保存会话（null 为登出清空），sessionid 同时存入 SharedPreferences 供下次登录使用 */
        public synchronized void setInfoBean(Context context, LoginInfoBean bean) {
            // Each derived field is recomputed here, so a null bean resets uid, uname, phone and
            // fcm to null and bindPhone and age to 0.
            infoBean = bean;
            sessionid = bean == null ? null : bean.getSessionId();
            LoginInfoBean.Data data = bean == null ? null : bean.getData();
            // The uid is held as the string form of data.getUid().
            uid = data == null ? null : String.valueOf(data.getUid());
            uname = data == null ? null : data.getUname();
            phone = data == null ? null : data.getPhone();
            bindPhone = data == null ? 0 : data.getBindPhone();
            // fcm becomes "1" or "0" from the bean's boolean, or null when there is no data.
            fcm = data == null ? null : data.isFcm() ? "1" : "0";
            age = data == null ? 0 : data.getAge();
            // Only a non-null session id is written, so clearing with null leaves the previously
            // stored sessionid in SharedPreferences.
            if (context != null && sessionid != null) {
                SPUtils.put(context, "sessionid", sessionid);
            }
        }

        public LoginInfoBean getInfoBean() {
            return infoBean;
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

        public String getPhone() {
            return phone;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
            // Writes the new value into the bean's data too, so getInfoBean agrees with
            // getBindPhone.
            if (infoBean != null && infoBean.getData() != null) infoBean.getData().setBindPhone(bindPhone);
        }

        /** "1" 已实名，"0" 未实名 */
        public String getFcm() {
            return fcm;
        }

        public void setFcm(String fcm) {
            this.fcm = fcm;
            // Any value other than "1", null included, stores false in the bean.
            if (infoBean != null && infoBean.getData() != null) infoBean.getData().setFcm("1".equals(fcm));
        }

        public int getAge() {
            return age;
        }
    }
}
