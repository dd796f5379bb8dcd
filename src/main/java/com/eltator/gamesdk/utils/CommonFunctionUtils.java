/*
 * Works out the agent, site, corps and cid identifiers by combining values packaged in the app's
 * assets with copies kept in files on external storage, and adds device, package, network and file
 * helpers. getAgentId and getSiteId first call getAssetsAgentId and getAssetsSiteId, which return
 * the MCReader channel's values when the ELTATOR_CHANNELID metadata is 1 or 68 and otherwise read
 * and cache an asset file. The final values are kept in static fields until cleanAgentIdAndSiteId
 * empties them. The other methods are independent and hold no state.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.u2020.sdk.mc.Channel;
import com.u2020.sdk.mc.MCReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

/**
 * Every member except netDialog is static, so the four cached id fields are shared by all callers
 * in the process.
 */
public class CommonFunctionUtils {

    /**
     * Used only as the log tag when getVersion cannot find the package.
     */
    private static final String TAG = "CommonFunctionUtils";
    /**
     * Cached result of getSiteId; an empty string means it has not been worked out yet, so the
     * next call resolves it again.
     */
    private static String SITE_ID = "";
    /**
     * Cached result of getAgentId, following the same empty-means-unresolved rule as SITE_ID.
     */
    private static String AGENT_ID = "";
    /**
     * Cached asset-file value for getAssetsSiteId; cleanAgentIdAndSiteId does not reset it, so the
     * asset file is read at most once per process.
     */
    private static String ASSETS_SITE_ID = "";
    /**
     * Cached asset-file value for getAssetsAgentId, kept across cleanAgentIdAndSiteId in the same
     * way as ASSETS_SITE_ID.
     */
    private static String ASSETS_AGENT_ID = "";

    /**
     * 适用于mc中的siteID
     */
    private static String getSignSiteId(Context context) {
        // The channel is read from manifest metadata on every call, so MCReader is consulted only
        // for channel 1 or 68; any other value, including a missing one, gives "".
        int channel = TWHttpUtils.getIntFromMateData(context, "ELTATOR_CHANNELID");
        if (channel == 1 || channel == 68) {
            Channel mcChannel = MCReader.getChannel(context);
            if (mcChannel != null) {
                return String.valueOf(mcChannel.getSiteID());
            }
        }
        // An empty result tells getAssetsSiteId to fall back to its asset file.
        return "";
    }

    /**
     * 适用于mc中的agentID
     */
    private static String getSignAgentId(Context context) {
        // Mirrors getSignSiteId but returns the channel's agent id instead of its site id.
        int channel = TWHttpUtils.getIntFromMateData(context, "ELTATOR_CHANNELID");
        if (channel == 1 || channel == 68) {
            Channel mcChannel = MCReader.getChannel(context);
            if (mcChannel != null) {
                return String.valueOf(mcChannel.getAgentID());
            }
        }
        return "";
    }

    /**
     * 获取assets中的agentId
     */
    public static String getAssetsAgentId(Context context) {
        if (context == null) {
            return "";
        }
        // 1、处理多渠道包的情况
        String agentIdFromMc = getSignAgentId(context);
        if (!TextUtils.isEmpty(agentIdFromMc)) {
            return agentIdFromMc;
        }
        // 2、已缓存则直接返回
        if (!TextUtils.isEmpty(ASSETS_AGENT_ID)) {
            return ASSETS_AGENT_ID;
        }
        // 3、从assets文件读取，读取失败或为空时使用默认值
        InputStream assetsInput;
        try {
            assetsInput = context.getAssets().open("eltatorGameConfig.ini");
            // The buffer is sized from available() and filled by a single read, so the whole file
            // is taken as one string.
            int size = assetsInput.available(); // read the buffer
            byte[] buffer = new byte[size];
            assetsInput.read(buffer);
            assetsInput.close();
            // Trimming strips surrounding whitespace and line breaks, so a file holding only blank
            // lines counts as empty and gets the default.
            ASSETS_AGENT_ID = new String(buffer, StandardCharsets.UTF_8).trim();
            if (TextUtils.isEmpty(ASSETS_AGENT_ID)) {
                ASSETS_AGENT_ID = "100000";
            }
        } catch (Exception e4) {
            // Any failure, such as a missing asset file, also stores the default, so later calls
            // return it from the cache without touching assets again.
            ASSETS_AGENT_ID = "100000";
        }
        return ASSETS_AGENT_ID;
    }

    /**
     * 获取assets中的siteId
     */
    public static String getAssetsSiteId(Context context) {
        if (context == null) {
            return "";
        }
        // 1、处理多渠道包的情况
        String siteIdFromMc = getSignSiteId(context);
        if (!TextUtils.isEmpty(siteIdFromMc)) {
            return siteIdFromMc;
        }
        // 2、已缓存则直接返回
        if (!TextUtils.isEmpty(ASSETS_SITE_ID)) {
            return ASSETS_SITE_ID;
        }
        // 3、从assets文件读取，读取失败或为空时使用默认值
        InputStream assetsInput;
        try {
            assetsInput = context.getAssets().open("eltatorGamePlace.ini");
            int size = assetsInput.available(); // read the buffer
            byte[] buffer = new byte[size];
            assetsInput.read(buffer);
            assetsInput.close();
            ASSETS_SITE_ID = new String(buffer, StandardCharsets.UTF_8).trim();
            if (TextUtils.isEmpty(ASSETS_SITE_ID)) {
                ASSETS_SITE_ID = "100000";
            }
        } catch (Exception e4) {
            ASSETS_SITE_ID = "100000";
        }
        return ASSETS_SITE_ID;
    }

    /**
     * 获取AgentId
     */
    public static String getAgentId(Context context) {

        if (context == null) {
            return "";
        }

        // Once resolved, the value is reused until cleanAgentIdAndSiteId empties AGENT_ID.
        if (!TextUtils.isEmpty(AGENT_ID)) {
            return AGENT_ID;
        }

        String agentId = "";

        // 从assets中获取agentId
        String assetsAgentId = getAssetsAgentId(context);

        // The external file is read or written only when the permission helper returns false;
        // otherwise the asset value is used directly.
        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
            // The directory is Downloads/<package name> on primary external storage, so each app
            // keeps its own copy of eltatorGameConfig.ini.
            final String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + context.getPackageName();
            final String filePath = fileDir + "/" + "eltatorGameConfig.ini";
            // 读取安装包之外存放的tanwanGameConfig文件获取agentId
            File outFile = new File(fileDir);
            File file = new File(filePath);

            if (file.exists()) {
                InputStream oStream = null;
                try {
                    oStream = new FileInputStream(file);
                    int size = oStream.available(); // read the
                    // buffer
                    byte[] buffer = new byte[size];
                    oStream.read(buffer);
                    // Unlike the asset value, this is not trimmed here; the trim at the end of the
                    // method removes stray whitespace.
                    agentId = new String(buffer, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (oStream != null) {
                        try {
                            oStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    // Creating the directory now lets the write further down succeed when the
                    // asset value wins.
                    if (!outFile.exists()) {
                        outFile.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 如果assets获取的agentI值为100000、100083、999999，则以之前读取的大sdk文件中的值为准
            // 如果assets获取的agentId值不为上述三种情况，则以assets中的值为准，将大sdk文件中的值更改为assets中获取的值
            if ("100000".equals(assetsAgentId) || "100083".equals(assetsAgentId) || "999999".equals(assetsAgentId)) {
                if (TextUtils.isEmpty(agentId)) {
                    // 大sdk文件中无agentId值，使用assets中获取的值
                    AGENT_ID = assetsAgentId;
                } else {
                    // 大sdk文件中存在agentId值，以其为准
                    AGENT_ID = agentId;
                }
            } else {
                AGENT_ID = assetsAgentId;
                // The file is rewritten only when its content differs, so a matching file is left
                // untouched.
                if (!assetsAgentId.equals(agentId)) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // getBytes() uses the platform default charset while reads decode as
                        // UTF-8, which match for plain digit strings.
                        fos.write(assetsAgentId.getBytes());
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            // Without the external file, only the asset or MC value is used.
            AGENT_ID = assetsAgentId;
        }


        LogUtil.i("agent : " + AGENT_ID);
        // 去除两端空格及中间连续空格
        AGENT_ID = AGENT_ID.trim().replaceAll(" +", "");
        return AGENT_ID;
    }

    /**
     * 获取SiteId
     */
    public static String getSiteId(Context context) {

        if (context == null) {
            return "";
        }

        // Follows the same flow as getAgentId, using eltatorGamePlace.ini in both the assets and
        // the external directory.
        if (!TextUtils.isEmpty(SITE_ID)) {
            return SITE_ID;
        }

        String siteId = "";
        String assetsSiteId = getAssetsSiteId(context);

        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
            final String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + context.getPackageName();
            final String filePath = fileDir + "/" + "eltatorGamePlace.ini";
            // 读取安装包之外存放的tanwanGamePlace文件获取siteId
            File outFile = new File(fileDir);
            File file = new File(filePath);

            if (file.exists()) {
                InputStream oStream = null;
                try {
                    oStream = new FileInputStream(file);
                    int size = oStream.available(); // read the
                    // buffer
                    byte[] buffer = new byte[size];
                    oStream.read(buffer);
                    siteId = new String(buffer, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (oStream != null) {
                        try {
                            oStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    if (!outFile.exists()) {
                        outFile.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 如果assets获取的siteId值为100000、100083、999999，则以之前读取的大sdk文件中的值为准
            // 如果assets获取的siteId值不为上述三种情况，则以assets中的值为准，将大sdk文件中的值更改为assets中获取的值
            if ("100000".equals(assetsSiteId) || "100083".equals(assetsSiteId) || "999999".equals(assetsSiteId)) {
                if (TextUtils.isEmpty(siteId)) {
                    // 大sdk文件中无siteId值，使用assets中获取的值
                    SITE_ID = assetsSiteId;
                } else {
                    // 大sdk文件中存在siteId值，以其为准
                    SITE_ID = siteId;
                }
            } else {
                SITE_ID = assetsSiteId;
                if (!assetsSiteId.equals(siteId)) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        fos.write(assetsSiteId.getBytes());
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            SITE_ID = assetsSiteId;
        }



        // 去除两端空格及中间连续空格
        SITE_ID = SITE_ID.trim().replaceAll(" +", "");
        LogUtil.i("site : " + SITE_ID);

        return SITE_ID;
    }

    /**
     * Only the final caches are cleared; the ASSETS_ fields stay, so the next lookup reuses the
     * cached asset values but reads the external files again.
     */
    public static void cleanAgentIdAndSiteId() {
        AGENT_ID = "";
        SITE_ID = "";
    }

    // get version code of the application
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Get the version name of the application
     */
    public static String getVersion(Context context) {
        if (context == null) {
            return "";
        }
        // This fixed revision string is returned only if the app's own package cannot be found.
        String retVal = "$Revision: df3d962eabe7 $";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            retVal = pi.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            LogUtil.e(TAG, "Can not find this application, really strange." + ex.toString());
        }
        return retVal;
    }

    // 获取应用名称
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Stays "" if the package lookup throws.
        String appName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    // 获取应用图标
    public static Drawable getAppIcon(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Stays null if the package lookup throws, so callers must handle a null icon.
        Drawable appIcon = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appIcon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appIcon;
    }

    /**
     * 判断网络连接状态
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo;
        // A missing ConnectivityManager makes the method report true, so only a null or
        // unavailable active network gives false.
        if (manger != null) {
            networkinfo = manger.getActiveNetworkInfo();
            return !(networkinfo == null || !networkinfo.isAvailable());
        }

        return true;
    }

    /**
     * Get local IP address
     */
    public static long getIPAdress(Context context) { // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getIpAddress returns an int with the first octet in the lowest byte; widening it to long
        // keeps the sign, which the masks in getStringIPAdress remove.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        long ip = wifiInfo.getIpAddress();
        // With no Wi-Fi address (0), the fixed value 1001 is returned instead.
        if (ip == 0) {
            return 1001;
        }
        return ip;
    }

    // 获取控制类型
    public static String getControlType(Context context) {
        AssetManager assets = context.getAssets();
        // Used when eltatorCtrlType.ini is missing or unreadable, since IOException is swallowed.
        String str = "login,logout";
        InputStream assetsInput;

        try {
            assetsInput = assets.open("eltatorCtrlType.ini");
            int size = assetsInput.available(); // read the buffer
            byte[] buffer = new byte[size];
            assetsInput.read(buffer);
            assetsInput.close();
            str = new String(buffer, StandardCharsets.UTF_8).trim();
        } catch (IOException ignored) {
        }
        return str;
    }

    /**
     * Convert and return the local IP
     */
    public static String getStringIPAdress(Context context) {
        long ipLong = getIPAdress(context);

        long first = ipLong & 0xFF;

        long second = (ipLong >> 8) & 0xFF;

        long third = (ipLong >> 16) & 0xFF;

        long fourth = (ipLong >> 24) & 0xFF;

        return String.valueOf(first) + "." + second
                + "." + third + "." + fourth;
    }

    /**
     * Convert IP to integer
     */
    public static long ip2int(String ip) {
        String[] items = ip.split("\\.");
        return (Long.valueOf(items[0]) << 24) | (Long.valueOf(items[1]) << 16) | (Long.valueOf(items[2]) << 8) | Long.valueOf(items[3]);
    }

    public static void install(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".eltator.FileProvider", file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        context.startActivity(intent);
    }

    public static String getCorpsId(Context context) {
        String corpsId = "";
        String inOutCorpsId = "";
        // This file sits at the root of external storage, not in the per-package Downloads
        // directory used for agent and site ids.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + "eltatorGameCorps.ini";
        File file = new File(path);
        InputStream iStream;
        if (file.exists() == true) {
            try {
                iStream = new FileInputStream(file);
                int size = iStream.available(); // read the buffer
                byte[] buffer = new byte[size];
                iStream.read(buffer);
                iStream.close();
                corpsId = new String(buffer, StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                LogUtil.i("CommonFunctionUtils", "getAgentId error.");
            }
        }

        // 获取包内tanwanGameCorps信息
        AssetManager assets = context.getAssets();
        InputStream assetsInput;
        try {
            assetsInput = assets.open("eltatorGameCorps.ini");
            int size = assetsInput.available(); // read the buffer
            byte[] buffer = new byte[size];
            assetsInput.read(buffer);
            assetsInput.close();
            inOutCorpsId = new String(buffer, StandardCharsets.UTF_8).trim();
        } catch (IOException e1) {
            LogUtil.i("CommonFunctionUtils", "getAgentId error.");
        }

        // An empty asset value or "10002" means the external file's value is returned, which may
        // be "". Any other asset value is returned and saved to the external file.
        if (TextUtils.isEmpty(inOutCorpsId) || "10002".equals(inOutCorpsId)) {
            inOutCorpsId = corpsId;
        } else {
            try {
                // Unlike getAgentId, this overwrites the file even when its content already
                // matches.
                FileOutputStream ops = new FileOutputStream(file);
                ops.write(inOutCorpsId.getBytes());
                ops.flush();
                ops.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inOutCorpsId;
    }

    public static String getCid(Context context) {
        String cid = "";
        String inOutCid = "";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + "eltatorGameCid.ini";
        File file = new File(path);
        if (file.exists() == true) {
            try {
                InputStream iStream = new FileInputStream(file);
                int size = iStream.available(); // read the buffer
                byte[] buffer = new byte[size];
                iStream.read(buffer);
                iStream.close();
                cid = new String(buffer, StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                LogUtil.i("CommonFunctionUtils", "getAgentId error.");
            }
        }

        // 获取包内tanwanGameCid信息
        AssetManager assets = context.getAssets();
        InputStream assetsInput;
        try {
            assetsInput = assets.open("eltatorGameCid.ini");
            int size = assetsInput.available(); // read the buffer
            byte[] buffer = new byte[size];
            assetsInput.read(buffer);
            assetsInput.close();
            inOutCid = new String(buffer, StandardCharsets.UTF_8).trim();
        } catch (IOException e1) {
            LogUtil.i("CommonFunctionUtils", "getAgentId error.");
        }

        // Same precedence as getCorpsId, with "10004" as the asset value that defers to
        // eltatorGameCid.ini on external storage.
        if (TextUtils.isEmpty(inOutCid) || "10004".equals(inOutCid)) {
            inOutCid = cid;
        } else {
            try {
                FileOutputStream ops = new FileOutputStream(file);
                ops.write(inOutCid.getBytes());
                ops.flush();
                ops.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inOutCid;
    }

    public static String getPhoneDisplay(Context paramContext) {
        try {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            WindowManager localWindowManager = (WindowManager) paramContext
                    .getSystemService("window");
            // getMetrics reports the display size excluding system decorations, so the result may
            // be smaller than the physical screen.
            localWindowManager.getDefaultDisplay().getMetrics(
                    localDisplayMetrics);
            int i = localDisplayMetrics.widthPixels;
            int j = localDisplayMetrics.heightPixels;
            // The format is height then width, for example "1920*1080" for a 1080-wide portrait
            // screen.
            return j + "*" + i;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return "Unknown";

    }

    public static void cancelDialog(Dialog cusDialog) {
        // Safe to call with null or an already dismissed dialog; it does nothing in those cases.
        if (cusDialog != null && cusDialog.isShowing()) {
            cusDialog.dismiss();
        }
    }

    /**
     * 递归删除文件夹中的所有文件
     */
    public static void deleteDir(String filePath) {
        File dir = new File(filePath);
        if (!dir.exists() || !dir.isDirectory())
            return;
        // An empty directory is removed at once; otherwise its children are deleted first, because
        // File.delete fails on a directory that is not empty.
        if (dir.listFiles().length == 0) {
            dir.delete();
        } else {
            File[] delFile = dir.listFiles();
            int i = dir.listFiles().length;
            for (int j = 0; j < i; j++) {
                if (delFile[j].isDirectory()) {
                    // Subdirectories are emptied recursively before the delete on the next line
                    // removes them.
                    deleteDir(delFile[j].getAbsolutePath());
                }
                delFile[j].delete();
            }
            dir.delete();
        }

    }

    /**
     * 删除文件夹下的下一级别的所有文件
     */
    public static void deleteSubFile(String filePath) {
        File dir = new File(filePath);
        if (!dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        // Direct children are removed, and subdirectories are removed along with their contents
        // through deleteDir, but the directory at filePath itself is kept.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file.getAbsolutePath());
            } else {
                file.delete();
            }
        }
    }

    /**
     * 退出应用
     */
    public static void exitApp(Context context) {
        // On releases after ECLAIR_MR1 (API 7), the home screen is brought forward first so the
        // user does not see a blank screen while System.exit ends the process.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            Intent localIntent = new Intent(Intent.ACTION_MAIN);
            localIntent.addCategory(Intent.CATEGORY_HOME);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
            System.exit(0);
        } else {// android2.1
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // On older releases, restartPackage ends the app's processes instead.
            am.restartPackage(context.getPackageName());
        }

    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // A lookup that throws for any reason, including an unknown package, is treated as not
            // installed.
            packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_GIDS);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static String getRequestData(Map<String, String> params,
                                        String encode) {
        // Produces a form-encoded string such as "a=1&b=x+y". Values are URL-encoded with the
        // given charset, keys are used as-is, a null value becomes "", and the pair order follows
        // the map's iteration order.
        StringBuffer stringBuffer = new StringBuffer();
        try {
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                stringBuffer.append(entry.getKey()).append("=");
                stringBuffer.append(entry.getValue() == null ? "" : URLEncoder
                        .encode(entry.getValue(), encode));
                stringBuffer.append("&");
            }
            // Drops the trailing '&'. For an empty map this throws, the exception is caught, and
            // "" is returned.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    public static boolean readSIMCard(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        boolean flag = false;
        // Only SIM_STATE_READY gives true; every other state, including ones not listed here,
        // leaves the default false.
        switch (tm.getSimState()) {
            // NO_SIM
            case TelephonyManager.SIM_STATE_ABSENT:
                // "无卡";
                flag = false;
                break;
            // PIN_REQUIRED
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                // "SIM卡被PIN加密";
                flag = false;
                break;
            // PUK_REQUIRED
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                // "SIM卡被PUK锁定";
                flag = false;
                break;
            // NETWORK_LOCKED
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                // "NETWORK_LOCKED";
                flag = false;
                break;
            // READY
            case TelephonyManager.SIM_STATE_READY:
                // "READY";
                flag = true;
                break;
        }
        return flag;
    }

    /**
     * The only instance method, so it needs a CommonFunctionUtils object.
     */
    public void netDialog(Activity ctx, String action, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(action);
        builder.setMessage(msg);

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog cannot be dismissed with back or an outside tap, so the button is the only
        // way to close it.
        builder.setCancelable(false);
        builder.create().show();
    }

}
