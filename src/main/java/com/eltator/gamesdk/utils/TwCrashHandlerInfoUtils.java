/*
 * Reads and deletes a crash log file named crash_log.ini. Its location is chosen by CrashFiles
 * from the device API level, the app's target SDK and a storage-permission check. Both public
 * methods act only while external storage is mounted. Each builds a CrashFiles and calls invoke()
 * before using the getters, because the file fields stay null until invoke runs.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class TwCrashHandlerInfoUtils {
    /**
     * 获取闪退信息
     *
     * @param context
     * @return
     */
    public static String getCrashHandlerInfo(Context context) {
        // Returns null when storage is not mounted, the directory or file is missing, or reading
        // fails; otherwise returns the file contents.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CrashFiles crashFiles = new CrashFiles(context).invoke();
            File dirFile = crashFiles.getDirFile();
            File outFile = crashFiles.getOutFile();
            // A missing directory is created, and null is returned because no log can be in it
            // yet.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
                return null;
            }
            //读取崩溃信息
            if (outFile.exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(outFile));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators, so line breaks in the file are
                        // dropped from the returned string.
                        builder.append(line);
                    }
                    String json = builder.toString();
                    reader.close();
                    return json;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 删除闪退信息
     *
     * @param context
     */
    public static void delCrashHandlerInfo(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CrashFiles crashFiles = new CrashFiles(context).invoke();
            File dirFile = crashFiles.getDirFile();
            File outFile = crashFiles.getOutFile();
            if (!dirFile.exists()) {
                return;
            }
            //删除崩溃信息
            if (outFile.exists()) {
                // The delete result is not checked; if deletion fails, the same log will be read
                // again.
                outFile.delete();
            }
        }
    }

    private static class CrashFiles {
        private final Context context;
        private File outFile;
        private File dirFile;

        CrashFiles(Context context) {
            this.context = context;
        }

        File getOutFile() {
            return outFile;
        }

        File getDirFile() {
            return dirFile;
        }

        public CrashFiles invoke() {
            String crashName = "/crash_log.ini";
            // The legacy path is used only when the device API is 29 or lower, the target SDK is
            // below 29, and checkNeedStoragePermissionState returns false. Example: device API 28
            // and target 28 give <external root>/<package name>/crash_log.ini.
            if (Build.VERSION.SDK_INT <= 29 &&
                    context.getApplicationInfo().targetSdkVersion < 29 &&
                    !CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
                //外部存储根目录下的包名文件夹
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File crashDir = new File(absolutePath + "/" + context.getPackageName());
                File crashFile = new File(absolutePath + "/" + context.getPackageName() + crashName);
                dirFile = crashDir;
                outFile = crashFile;
            } else {
                //应用专属文件夹
                if (Build.VERSION.SDK_INT >= 19) {
                    // From API 19 the app-specific external Documents directory is used; below
                    // that, the internal files directory.
                    dirFile = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                } else {
                    dirFile = context.getFilesDir();
                }
                // crashName starts with a slash, so plain concatenation yields a file directly
                // inside dirFile.
                outFile = new File(dirFile.getPath() + crashName);
            }
            return this;
        }
    }

}
