/*
 * Mutable static payment flags plus arrays of Android permission names.
 */
package com.eltator.gamesdk.utils;

/**
 * 全局常量与支付状态标记
 */
public class Constants {
    /** 支付结果已回调 */
    public static boolean ISPAYCALLBACK = false;
    /** 支付界面显示中 */
    public static boolean TWPAYDIALOGSHOWING = false;

    /**
     * Its first two entries are the same as STORAGE_PERMISSIONS, followed by the phone state
     * permission.
     */
    public static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    public static final String[] STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
}
