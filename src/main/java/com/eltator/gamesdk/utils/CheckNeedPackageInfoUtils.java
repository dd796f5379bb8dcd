/*
 * Checks that the game's required activities and assets are present. Each check starts from a list
 * of required names, each ending in a semicolon, and deletes every name it finds. The returned
 * string therefore holds only what is missing, and is empty when nothing is. The provider and
 * service checks are not run at runtime and return null.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

/**
 * 对于游戏所需依赖进行校验
 */
public class CheckNeedPackageInfoUtils {

    /**
     * 检测游戏所需的所有Activity是否全部注册
     */
    public static String checkNeedActivity(Context context) {
        //字符串的形式
        String needs = "com.eltator.gamesdk.activity.TwWebReActivity;com.eltator.gamesdk.activity.TwCommonWebActivity;";
        //拿到所有注册在AndroidManifest.xml文件中的Activity
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_ACTIVITIES is needed so that packInfo.activities is filled with the activities
            // declared in the manifest.
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] allActivity = packInfo.activities;
            for (ActivityInfo active : allActivity) {
                if (needs.contains(active.name)) {
                    // Removing the name together with its trailing ";" keeps the remaining entries
                    // separated, e.g. finding TwWebReActivity leaves
                    // "com.eltator.gamesdk.activity.TwCommonWebActivity;".
                    needs = needs.replace(active.name + ";", "");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the list is returned unchanged, so every required activity is reported
            // missing.
            e.printStackTrace();
        }
        return needs;
    }

    /**
     * 检测游戏所需的所有Assets资源是否存在
     */
    public static String checkNeedAssets(Context context) {
        //字符串的形式
        String needs = "supplierconfig.json;";
        //拿到assets根目录下的所有文件
        try {
            // list("") returns only entries in the assets root, so a required file placed in a
            // subfolder stays reported as missing.
            String files[] = context.getAssets().list("");
            if (files != null) {
                for (String fileName : files) {
                    if (needs.contains(fileName)) {
                        needs = needs.replace(fileName + ";", "");
                    }
                }
            }
        } catch (IOException e) {
            // If listing fails, "supplierconfig.json;" is returned as missing.
            e.printStackTrace();
        }
        return needs;
    }

    /**
     * 检测游戏所需的所有Provider是否都已注册
     */
    public static String checkNeedProvider(Context context) {
        //运行时不做检测
        return null;
    }

    /**
     * 检测游戏所需的所有Service是否都已注册
     */
    public static String checkNeedService(Context context) {
        //运行时不做检测
        return null;
    }

}
