/*
 * Reports whether the permissions listed in Constants are still ungranted and builds a message
 * naming them for the player. Each boolean check walks its array and returns true at the first
 * permission that is not granted. It returns false only when every permission is granted or the
 * array is empty. getNeedPermissionMsg repeats the scan over PERMISSIONS, adds one line per
 * missing permission using the label from seletPermissionMsg, and ends with a request to grant the
 * permissions.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测工具类
 */
public class CheckNeedPermissionStateUtils {

    /**
     * 检测是否缺少相应的权限
     */
    public static boolean checkNeedPermissionState(Activity activity) {
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan over the same PERMISSIONS array as checkNeedPermissionState, so both always give
     * the same answer for the same activity.
     */
    public static boolean checkNeedCheckPermissionState(Activity activity) {
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a Context rather than an Activity and checks only STORAGE_PERMISSIONS.
     */
    public static boolean checkNeedStoragePermissionState(Context context) {
        for (int i = 0; i < Constants.STORAGE_PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(context, Constants.STORAGE_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生成缺少权限的提示信息
     */
    public static String getNeedPermissionMsg(Activity activity) {
        String needPermissionMsg = "当前游戏缺少以下必要权限:";
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                // Each missing permission adds a newline plus its label, and a permission without
                // a label in seletPermissionMsg adds an empty line.
                needPermissionMsg += "\n" + seletPermissionMsg(Constants.PERMISSIONS[i]);
            }
        }
        // The closing sentence is appended even when no permission is missing, so callers should
        // check the state first.
        needPermissionMsg += "\n请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return needPermissionMsg;
    }

    public static String seletPermissionMsg(String permission) {
        String permissionMsg = "";
        // Only these five permission strings have labels, and any other string yields "".
        // Switching on a null String throws NullPointerException.
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
                permissionMsg = "读取储存卡权限";
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                permissionMsg = "写入储存卡权限";
                break;
            case "android.permission.READ_PHONE_STATE":
                permissionMsg = "获取手机信息权限";
                break;
            case "android.permission.READ_SMS":
                permissionMsg = "读取手机短信权限";
                break;
            case "android.permission.SEND_SMS":
                permissionMsg = "发送手机短信权限";
                break;
        }
        return permissionMsg;
    }

}
