/*
 * Replaces the default uncaught-exception handler with a singleton that reports crashes. On a
 * crash it stores the time in shared preferences, collects the package version and the Build
 * fields into a static map, and builds a text report with the stack trace. It then sends the
 * report on a background thread and waits a few seconds for the result code. If the code is not
 * 200, or the upload throws, the report goes to crash_log.ini, either in shared storage or in the
 * app's own directory. init must run before any crash, because the handler and the file writers
 * use the stored context.
 */
package com.eltator.game.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.eltator.gamesdk.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 一、CrashHandler实现了UncaughtExceptionHandler接口，是用于取代系统默认的异常处理线程。
 * 二、CrashHandler通过 getInstance().init(context) 注册为默认的异常处理。
 * 三、CrashHandler通过将信息存储在一个HashMap中, 将错误日志上传到服务器，上传失败时写入本地文件crash_log.ini
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Also passed as the first argument of every upload call, here and in ErrorReportCallable.
     */
    public static final String TAG = "CrashHandler";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context context;

    /**
     * The handler that was installed before init. It receives the crash only when handleException
     * returns false.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Shared by all calls and never cleared in this class. Keys are field names, so repeated
     * collection overwrites values instead of adding rows.
     */
    private static final Map<String, String> deviceInfo = new HashMap<String, String>();
    /**
     * Pattern gives hyphen-joined year, month, day, hour, minute and second fields.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Appends one "key=value" line per map entry, in HashMap iteration order, then the stack
     * trace. A null throwable yields only the map lines, and an empty map with a null throwable
     * yields an empty string.
     */
    public static String buildErrorReport(Map<String, String> deviceInfo, Throwable throwable) {
        StringBuffer result = new StringBuffer();
        String start = dateFormat.format(new Date());
        // 获取缺省的属性
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            result.append(key + "=" + value + "\n");
        }
        // 获取程序异常栈内容 
        if (throwable != null) {
            final Writer writer = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(writer);
            // Prints the main trace, then walks the cause chain and prints each cause's full trace
            // after it, nearest cause first.
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            while (null != cause) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            // Closing flushes the PrintWriter into the StringWriter, so toString below sees the
            // whole trace.
            printWriter.close();
            result.append(writer.toString());
        }
        return result.toString();
    }

    /**
     * Saves the previous handler before installing this one, so a crash with no report can still
     * be passed on to it.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     * Thread 当前线程
     * Throwable  错误信息
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for any non-null throwable. So a real crash always ends in
        // process kill and exit code 1, and the saved handler is reached only for a null
        // throwable.
        if (!handleException(ex) && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 保存到 外部存储空间app私有目录 Documents 目录下
     * 不需要申请 存储权限
     *
     * @param content  保存的内容
     * @param txtTitle 保存的文件名称
     */
    private void saveToDocuments(String content, String txtTitle) {
        File saveDirPath;
        // KITKAT is API 19. Older devices write into internal files storage instead of the
        // Documents subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            saveDirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        } else {
            saveDirPath = context.getFilesDir();
        }

        // The full path is the directory path plus "/" plus the file name.
        writeFile(content, saveDirPath, new File(saveDirPath.getPath() + "/" + txtTitle));
    }

    /**
     * 收集设备参数信息
     *
     * @param context 上下文
     */
    public static Map<String, String> collectDeviceInfo(Context context) {
        //Pkg-获取包信息  
        try {
            PackageManager pm = context.getPackageManager();
            // Only versionName and versionCode are read from the result. A null versionName is
            // stored as the text "null".
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        //Build-获取设备信息
        Field[] ResField = Build.class.getDeclaredFields();
        for (Field field : ResField) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
        // Returns the shared static map itself, so callers see later updates.
        return deviceInfo;
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 收集错误设备信息，并上传到服务器日志
     *
     * @param throwable 错误信息
     */
    private boolean handleException(final Throwable throwable) {
        // Returning false here lets uncaughtException hand a null throwable to the previous
        // handler.
        if (throwable == null) {
            return false;
        }
        long timeMillis = System.currentTimeMillis();
        // Stores the crash time in milliseconds as a decimal string under key ERRORLOGTIME.
        SPUtils.put(context, "ERRORLOGTIME", timeMillis + "");
        collectDeviceInfo(context);
        // The report is built once and captured as final by the anonymous Callable for the upload.
        final String errorReport = buildErrorReport(deviceInfo, throwable);
        final FutureTask<Integer> future = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return SystemService.getInstance().syncUpErrorToServer(TAG, errorReport);
            }
        });
        // The upload runs on its own thread so the crashing thread can bound how long it waits.
        new Thread(future).start();
        try {
            int maxTimeOut = 3000;
            int timeOutCount = 0;
            // Polls in 500 ms steps while the counter is at most 3000. The counter goes 0, 500, …
            // 3000, which is seven sleeps, so the loop waits up to about 3.5 s.
            while (!future.isDone() && timeOutCount <= maxTimeOut) {
                Thread.sleep(500);
                timeOutCount += 500;
            }
            // Then waits up to 3 more seconds. A timeout, an interrupt or an exception from the
            // upload all land in the catch below.
            int code = future.get(3, TimeUnit.SECONDS);
            if (code != 200) {
                // Rebuilds the report from the same map and throwable rather than reusing
                // errorReport.
                saveCrashLog(buildErrorReport(deviceInfo, throwable));
            }
            Log.i(TAG, code + "");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "error : ", e);
            saveCrashLog(buildErrorReport(deviceInfo, throwable));
        }
        return true;
    }


    /**
     * Writes nothing at all unless external storage reports MEDIA_MOUNTED, and this check applies
     * to both branches below.
     */
    public void saveCrashLog(String content) {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        // 1、SDK 小于等于 29
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                // 2、targetSDK 目标版本小于 29
                && context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q
                // 3、 存储权限是打开的
                && !CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {

            saveToExternalStorage(content, "crash_log.ini");

        } else {  // 保存到私有目录，不需要申请存储权限
            saveToDocuments(content, "crash_log.ini");
        }
    }

    /**
     * 需要读写存储权限
     * @param content 保存的日志内容
     * @param txtTitle 保存的文件名称
     */
    private void saveToExternalStorage(String content, String txtTitle) {
        // The folder is the external storage root plus "/" plus the package name.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + context.getPackageName();
        writeFile(content, new File(path), new File(path + "/" + txtTitle));
    }

    /**
     * Creates missing parent directories, ignoring whether mkdirs succeeds. FileOutputStream opens
     * without append, so each crash replaces the previous file's contents. An IOException is only
     * printed.
     */
    private void writeFile(String content, File saveDirPath, File saveFile) {
        if (!saveDirPath.exists()) {
            saveDirPath.mkdirs();
        }

        try {
            saveFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(saveFile);
            fos.write(content.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
