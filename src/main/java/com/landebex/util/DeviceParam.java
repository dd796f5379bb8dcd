package com.landebex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Boom 上报的设备信息
 */
public class DeviceParam {

    public static String getOs() {
        return "android";
    }

    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "none";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
            return info.getSubtypeName();
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * 总内存 (MB)，读 /proc/meminfo
     */
    public static String getMemoy() {
        String line = readFirstLine("/proc/meminfo", "MemTotal");
        if (line == null) return "";
        try {
            return String.valueOf(Long.parseLong(line.replaceAll("\\D+", "")) / 1024);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCpuHardWare() {
        String line = readFirstLine("/proc/cpuinfo", "Hardware");
        if (line == null) line = readFirstLine("/proc/cpuinfo", "model name");
        return line == null ? Build.HARDWARE : line.substring(line.indexOf(':') + 1).trim();
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuMaxFrequency() {
        String line = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
        return line == null ? "" : line.trim();
    }

    public static String getDiskSize() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getTotalBytes() / 1024 / 1024);
    }

    public static String getRemainDiskSize() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getAvailableBytes() / 1024 / 1024);
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    private static String readFirstLine(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) return line;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
