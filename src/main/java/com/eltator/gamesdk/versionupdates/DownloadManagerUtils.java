/*
 * Downloads an APK through the system DownloadManager and starts its installer when the download
 * completes. A caller takes the shared instance and calls startDown, which picks a target folder,
 * installs an existing file if a stored success flag matches it, and otherwise enqueues a request
 * and saves the task id in SPUtils. A registered receiver runs checkStatus on each completion
 * broadcast; on success it records the flag under the APK name plus task id, installs the file and
 * unregisters. getDownloadPercentPoJo and checkStatus read the same task id, context and APK name
 * that the last startDown set, so startDown must run first.
 */
package com.eltator.gamesdk.versionupdates;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eltator.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.mobile.eventbus.DownLoadBean;
import de.greenrobot.event.EventBus;

import java.io.File;

public class DownloadManagerUtils {

    /**
     * SPUtils key for the last enqueued DownloadManager id, read back by the next startDown to see
     * whether that task is still active.
     */
    public static final String DOWNLOADTASKTAG = "downloadTaskId";
    public static final String DOWNLOADTASKTYPE = "downloadTaskType";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DownloadManagerUtils sAppUpgradeManager;
    private Context appContext;
    private DownloadManager downloader;
    private long downloadTaskId;
    private String downloadApkPath;
    private String downloadType;
    private DownloadListener2 downloadListener;

    private String apkName;
    public String StoragePublicDirectory = "/TwDownload/";//存放下载的安装包目录
    private File targetApkFile;

    /**
     * onFinish covers invalid input, a reused file, a success and a failure; onAlreadyDownloading
     * is called when the stored task is pending, running or paused.
     */
    public interface DownloadListener2 {
        void onFinish();

        void onAlreadyDownloading();
    }


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static DownloadManagerUtils getInstance() {
        if (sAppUpgradeManager == null) {
            synchronized (DownloadManagerUtils.class) {
                if (sAppUpgradeManager == null) {
                    sAppUpgradeManager = new DownloadManagerUtils();
                }
            }
        }
        return sAppUpgradeManager;
    }


    /**
     * Each call overwrites the context, listener and type, so completion of an earlier download
     * reaches the newest listener. The listener is called without a null check here. A
     * downloadFlag of "1" makes installApk skip the installer.
     */
    public void startDown(Context context, final String strPath, String downloadFlag, DownloadListener2 downloadListener) {
        appContext = context;
        this.downloadListener = downloadListener;
        downloadType = downloadFlag;
        // 传入的数据错误 结束下载
        if (TextUtils.isEmpty(strPath)) {
            downloadListener.onFinish();
            return;
        }
        try {
            // The name is the text after the last slash: "a/b/game.apk" gives "game.apk", while a
            // path ending in "/" gives an empty name and the call ends.
            apkName = strPath.substring(strPath.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(apkName)) {
            downloadListener.onFinish();
            return;
        }
        // On API levels above Q, for apps targeting Q or later, or when the permission helper says
        // so, the app-specific Downloads folder is used instead of the shared public folder; every
        // later path is rebuilt with the same choice.
        if (isFilteredView()) {
            targetApkFile = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }else {
            targetApkFile = Environment.getExternalStoragePublicDirectory(StoragePublicDirectory);
        }
        if (targetApkFile == null) {
            downloadListener.onFinish();
            return;
        }

        if (!targetApkFile.exists()) {
            targetApkFile.mkdirs();
        }
        // Defaults to 0L when no id has been stored yet.
        downloadTaskId = (long) SPUtils.get(appContext, DOWNLOADTASKTAG, 0L);

        //获取当前文件保存路径
        downloadApkPath = targetApkFile.getPath() + File.separator + apkName;
        // True only after checkStatus saw this exact name finish under this task id, so a
        // same-named file left by another or an unfinished download is not installed.
        boolean flag = (boolean) SPUtils.get(appContext, apkName + downloadTaskId, false);
        File[] files = targetApkFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (apkName.equals(fileName)) {
                    if (flag) {
                        //安装
                        installApk();
                        downloadListener.onFinish();
                        return;
                    }
                }
            }
        }

        try {
            //注册监听 下载进度
            registerDownloadStatus();
            int enabledSetting = appContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // When the system downloads provider is disabled, the URL is opened in a browser
            // instead and no task id is saved.
            if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {//没有可用的下载管理器 或者是被关闭
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(strPath));
                appContext.startActivity(intent);
            } else {
                if (downloader == null)
                    downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
                //查询之前的下载任务
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadTaskId);
                Log.i("eltator", "downloadTask:" + downloadTaskId);
                Cursor cursor = downloader.query(query);
                // Only the stored id is queried; if that task no longer exists the cursor has no
                // row and a new download is enqueued.
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status || DownloadManager.STATUS_PAUSED == status) {// 等待中、正在下载或已暂停
                        cursor.close();
                        downloadListener.onAlreadyDownloading();
                        Toast.makeText(appContext, "后台正在下载中，无需重复下载", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                cursor.close();
                // 重新下载
                Uri uri = Uri.parse(strPath);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                //setVisibleInDownloadsUi 是否显示下载UI
                request.setVisibleInDownloadsUi(true);
                request.setMimeType("application/vnd.android.package-archive");
                // 下载中及完成后都显示通知
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }

                if (isFilteredView()) {
                    request.setDestinationUri(Uri.fromFile(new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName)));
                }else {
                    request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName)));
                }
                //开始下载 返回下载的id
                downloadTaskId = downloader.enqueue(request);
                SPUtils.put(appContext, DOWNLOADTASKTAG, downloadTaskId);
            }
        } catch (Exception e) {
            TwLogUtils.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Tracks whether mReceiver is registered so unregisterReceiver only unregisters a live
     * registration.
     */
    private boolean downloadReceiverStatus = false;

    /**
     * 注销
     */
    public void unregisterReceiver() {
        if (null == appContext || !downloadReceiverStatus) return;
        appContext.unregisterReceiver(mReceiver);
        downloadReceiverStatus = false;
    }

    /**
     * 注册监听 下载状态
     * 下载完成时系统会发送一条Action为android.intent.action.DOWNLOAD_COMPLETE的Intent
     */
    private void registerDownloadStatus() {
        if (appContext == null) return;
        downloadReceiverStatus = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        appContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Receives every DOWNLOAD_COMPLETE broadcast; checkStatus looks up the stored task id rather
     * than the id carried by the intent.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };


    /**
     * Returns null when no row exists for the task. Progress is bytes so far times 100 over total:
     * 3,000,000 of 12,000,000 bytes gives 25. An unknown total of 0 or less gives 0. Needs
     * appContext from an earlier startDown.
     */
    public DownLoadBean getDownloadPercentPoJo() {
        DownLoadBean downLoadBean = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        try {
            if (downloader == null) {
                downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            Cursor cursor = downloader.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int columnBytesDLSoFar = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int columnTotalBytes = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                long total = cursor.getLong(columnTotalBytes);
                long soFar = cursor.getLong(columnBytesDLSoFar);
                int progress = total > 0 ? (int) ((soFar * 100) / total) : 0;
                Log.i("eltator", "getDownloadPercent: ======>" + progress);
                downLoadBean = new DownLoadBean("", progress, 2, soFar, total);
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("eltator", "getDownloadPercentPoJo:" + e.getMessage());
        }
        return downLoadBean;
    }


    /**
     * Relies on downloader set by startDown. Only SUCCESSFUL and FAILED lead to a callback; the
     * other states just log.
     */
    private void checkStatus() {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor c = downloader.query(query);
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.i("eltator", "STATUS_PAUSED");
                    break;
                case DownloadManager.STATUS_PENDING:
                    Log.i("eltator", "STATUS_PENDING");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    Log.i("eltator", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    SPUtils.put(appContext, apkName + downloadTaskId, true);
                    Log.i("eltator", "STATUS_SUCCESSFUL");
                    if (apkName.contains(".apk")) {
                        // Drops the last four characters, so "game.apk" becomes "game"; if a file
                        // with that bare name exists, it is renamed to the full APK name in the
                        // public folder.
                        String downloadFileName = apkName.substring(0, apkName.length() - 4);

                        //重命名
                        File downFile;
                        if (isFilteredView()){
                            downFile = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downloadFileName);
                        }else {
                            downFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), downloadFileName);
                        }
                        if (downFile.exists()){
                            downFile.renameTo(new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName));
                        }
                    }
                    //安装
                    installApk();
                    //注销 下载监听
                    unregisterReceiver();
                    if (downloadListener != null) {
                        downloadListener.onFinish();
                    }
                    break;
                // The failed id stays stored; the next startDown finds it inactive and enqueues a
                // new request.
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show();
                    if (downloadListener != null) {
                        downloadListener.onFinish();
                    }
                    break;
            }
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * 安装
     */
    public void installApk() {
        try {
            //检测是否是无声更新
            if (!TextUtils.isEmpty(downloadType) && (downloadType.equals("1"))) {
                return;
            }
            // downloadApkPath is set only once startDown has found a target folder, so calling
            // this earlier shows the error toast.
            if (TextUtils.isEmpty(downloadApkPath)) {
                Toast.makeText(appContext, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
                return;
            }
            // The file is rebuilt from the folder choice and apkName rather than from
            // downloadApkPath.
            File file = null;
            if (isFilteredView()){
                file = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
            }else {
                file = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
            }
            //检测文件是否存在
            if (!file.exists()) {
                Toast.makeText(appContext, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
                return;
            }
            //开始安装
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            // From Android N a file URI cannot be handed to another app, so FileProvider builds a
            // content URI with the authority package name plus ".eltator.FileProvider" and grants
            // temporary read access; FileProvider throws if no provider with that authority is
            // declared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String packageName = appContext.getPackageName();
                TwLogUtils.i("app package is: " + packageName);
                installIntent.setDataAndType(FileProvider.getUriForFile(appContext,
                        packageName + ".eltator.FileProvider", file),
                        "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            appContext.startActivity(installIntent);
            // Posts a bean with progress 100 and code 8 once the installer activity has been
            // started.
            EventBus.getDefault().post(new DownLoadBean("", 100, 8));
        } catch (Exception e) {
            TwLogUtils.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Decides between app-specific and shared public storage; all paths in this class use it so
     * the download, rename and install steps point at the same folder.
     */
    private boolean isFilteredView(){
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || appContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q || CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(appContext);
    }

}
