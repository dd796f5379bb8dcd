/*
 * Reads device hardware facts from the VM runtime, /proc and /sys files, system services, storage
 * stats and the display; each method stands alone and no state is kept. The file readers return a
 * fallback when a file is missing or unreadable: Build.HARDWARE for the chip name, an empty string
 * otherwise. Memory and storage sizes are returned as decimal strings of bytes.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowInsets;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备硬件信息（内存/存储为字节数）
 */
public class MobileInfoUtil {

    public static int getCpuCores() {
        // Counts processors available to the VM at this moment, which can be fewer than the
        // physical cores.
        return Runtime.getRuntime().availableProcessors();
    }

    /** /proc/cpuinfo 中的 Hardware，没有时用 Build.HARDWARE */
    public static String getCpuHardWare() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    // The first Hardware line wins and the text after its colon is trimmed, e.g.
                    // "Hardware : abc" gives "abc"; without a colon, indexOf returns -1 and the
                    // whole line is kept.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            LogUtil.e("cpuinfo: " + e);
        }
        // Reached when no line starts with Hardware or the file cannot be read.
        return Build.HARDWARE;
    }

    /** 最大频率（kHz），读不到时为空串 */
    public static String getCpuMaxFrep() {
        // Only cpu0 is read; any read failure returns an empty string without logging.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** /proc/meminfo 的 MemTotal，读不到时为空串 */
    public static String getRamTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = reader.readLine();
            if (line != null) {
                // Only the first line is read and every non-digit is stripped, e.g. "MemTotal:
                // 3891200 kB" gives 3891200, and times 1024 gives 3984588800 bytes; a line with no
                // digits fails to parse and yields an empty string.
                return String.valueOf(Long.parseLong(line.replaceAll("\\D+", "")) * 1024);
            }
        } catch (Exception e) {
            LogUtil.e("meminfo: " + e);
        }
        return "";
    }

    public static String getRamAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills availMem, the memory currently available, in bytes.
        am.getMemoryInfo(info);
        return String.valueOf(info.availMem);
    }

    public static String getRomTotalMemory() {
        // Measures the /data partition through StatFs; getTotalBytes needs API 18 or later.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getTotalBytes());
    }

    public static String getRomAvailableMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getAvailableBytes());
    }

    /** 高*宽 */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first, e.g. "2340*1080"; the pixel sizes follow the current orientation, so
        // rotating the device swaps the two numbers.
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    public static boolean isHasCameraLight(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** 是否刘海屏（Android P 以上的 DisplayCutout） */
    public static boolean isBangScreen(Activity activity) {
        // DisplayCutout exists only from API 28, so earlier versions return false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        // Root insets are null until the decor view is attached, so a call made before that
        // returns false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
