/*
 * Handles a server version-check result by reporting a session value, then showing the update
 * prompt for types "2" and "3". For type "1" it starts the download service, and if a file named
 * like the last segment of the download path already sits in the download folder, it switches the
 * type to "2" and shows the prompt instead. A lazily created singleton holds the folder chosen by
 * the last check.
 */
package com.eltator.gamesdk.versionupdates;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.service.TwDownLoadService;
import com.eltator.gamesdk.utils.CheckNeedPermissionStateUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * desc : App更新管理
 */

public class AppUpdateManager {

    private static AppUpdateManager instance;

    private File downloadDir;

    public static final String DOWNLOAD_DIR = "/TwDownload/";//存放下载的安装包目录

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception, such as a null config chain or a null update type, is caught and printed, so
     * a malformed response just skips the update.
     */
    public void checkUpdate(Context context, VersionUpdateBean data) {
        try {
            if (data.getData().getConfig()!=null){
                //上报SDK_SESSION
                JSONObject jsonObject = new JSONObject();
                // Seconds are multiplied by a long 1000, so 30 becomes 30000 without int overflow.
                jsonObject.put("SDK_SESSION", data.getData().getConfig().getgSec() * 1000L);
                LogReportUtils.getDefault().onReport("SDK_SESSION", jsonObject);
            }

            if (data.getData().getIsUpdate() == 1) {//有更新ShowUpdate
                if (data.getData().getUpdateType().equals("2") || data.getData().getUpdateType().equals("3")) {
                    showUpdateDialog(data);
                } else if (data.getData().getUpdateType().equals("1")) { //静默更新
                    handleExistingDownload(context, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(VersionUpdateBean data) {
        SDKPlugin.getInstance().showUpdate(TwConnectSDK.getInstance().getActivity(), data);
    }


    private void handleExistingDownload(Context context, final VersionUpdateBean data) {
        // The service is started before the path check, so it runs even when the download path is
        // empty.
        Intent intent = new Intent(context, TwDownLoadService.class);
        intent.putExtra(DownloadManagerUtils.DOWNLOADTASKTAG, data.getData().getDownloadPath());
        intent.putExtra(DownloadManagerUtils.DOWNLOADTASKTYPE, data.getData().getUpdateType());
        context.startService(intent);
        if (TextUtils.isEmpty(data.getData().getDownloadPath())) return;
        String apkName = null;
        try {
            // Keeps the text after the last slash, so ".../game.apk" gives "game.apk", while a
            // path ending in "/" gives an empty name and stops below.
            apkName = data.getData().getDownloadPath().substring(data.getData().getDownloadPath().lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(apkName)) return;
        // Uses the app's private Downloads folder when the device is above Q, the target is Q or
        // higher, or the permission helper returns true; otherwise it uses the public TwDownload
        // folder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q || CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
            downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }else {
            downloadDir = Environment.getExternalStoragePublicDirectory(DOWNLOAD_DIR);
        }
        // getExternalFilesDir may return null when external storage is unavailable.
        if (downloadDir == null) return;
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        File[] files = downloadDir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (apkName.equals(fileName)) {
                    // A matching file turns the silent update into a prompted one.
                    data.getData().setUpdateType("2");
                    showUpdateDialog(data);
                    return;
                }
            }
        }
    }

}
