package com.landebex.boom;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.landebex.util.DeviceParam;
import com.landebex.util.FileUtils;
import com.landebex.util.Logger;
import com.landebex.util.NetworkUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide event recorder. Events sit in hashMap, keyed by event name, until they end. Ended
 * events that have not been uploaded move to endEvents, where the timer retries them. Every static
 * entry point except debug, stackOfferSet and release throws NullPointerException before init.
 */
public class Boom {

    private static volatile Boom boom = null;
    /**
     * Number of stack frames recorded on each put, applied only to events created after it is set.
     * BoomEvent caps it at 10, and a value of zero or less records no stack.
     */
    private static int stackOfferSet = 1;

    private DexClassLoader dexClassLoader;

    private Context context;
    private BoomRequest boomRequest;
    private volatile HashMap<String, BoomEvent> hashMap = null;
    private volatile HashSet<BoomEvent> endEvents = null;
    private ExecutorService executorService;

    private ExecutorService timerService;

    private String boomTag = "";

    private int retry = 3;
    private int retryCount = 0;
    private String cacheDir = "boom";

    /**
     * Starts at 2 while the check request has not answered. Both 0 and 2 block
     * removeUploadedEvent, but only 0 makes put divert to "status.close".
     */
    private int status = 2;// 1 - open ; 0 -close;other  -none

    private Boom(Context context, BoomRequest boomRequest) {
        this.context = context;
        this.boomRequest = boomRequest;
        hashMap = new HashMap<>();
        endEvents = new HashSet<>();
        int availableProcessorSize = Runtime.getRuntime().availableProcessors();
        // Core and maximum size both equal the processor count, with an unbounded queue, so upload
        // tasks queue up and are never rejected. The server rule is applied later through setRule.
        executorService = new BoomThreadPoolExecutor(availableProcessorSize, availableProcessorSize, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // The check request is sent from the constructor, so init triggers it. The tag, the timer
        // and the cache replay follow only a successful answer.
        getBoomTag();
    }

    public static BoomEvent create(String boomEvent) {
        if (boom == null) {
            throw new NullPointerException("please invoke init method");
        }
        return boom.findOrCreate(boomEvent);
    }

    public static void debug() {
        Logger.DEBUG = true;
    }

    public static void endEvent(String boomEvent) {

        if (boom == null) {
            throw new NullPointerException("please invoke init method");
        }
        BoomEvent bm = boom.find(boomEvent);
        if (bm == null || bm.isSuccessUpload()) {
            Logger.w("the event is  null or end :" + boomEvent);
        } else {
            bm.endEvent();
        }
        boom.removeEndEvent();
    }

    public static void endEvent(String boomEvent, boolean status) {
        endEvent(boomEvent, status, "");
    }

    public static void endEvent(String boomEvent, boolean status, String message) {

        if (boom == null) {
            throw new NullPointerException("please invoke init method");
        }
        // Unlike the one-argument form, this creates the event if it is missing. Ending an unknown
        // name therefore still yields an event carrying the given status and message.
        BoomEvent bm = boom.findOrCreate(boomEvent);
        if (bm == null || bm.isSuccessUpload()) {
            Logger.w("the event is  null or end :" + boomEvent);
        } else {
            bm.status(status).message(message).endEvent();
        }
        boom.removeEndEvent();
    }

    private BoomEvent find(String boomEvent) {
        if (boom.hashMap.containsKey(boomEvent)) {
            return boom.hashMap.get(boomEvent);
        }
        return null;
    }

    /**
     * An ended event under this name is taken out of hashMap and kept in endEvents unless it is
     * already uploaded. The call then repeats, so every name gets a fresh event after ending. New
     * events take the current boomTag, which is empty until the check answers.
     */
    private synchronized BoomEvent findOrCreate(String boomEvent) {

        BoomEvent bm = find(boomEvent);
        if (bm != null && bm.isEnd()) {
            boom.hashMap.remove(boomEvent);
            if (!bm.isSuccessUpload()) {
                boom.endEvents.add(bm);
            }
            return findOrCreate(boomEvent);
        } else if (bm == null) {
            bm = new BoomEvent(context, boom.executorService, boom.boomRequest).stackWrap(stackOfferSet);
            bm.put(BoomCode.Invariable.EVENT, boomEvent).boomTag(boom.boomTag);
            hashMap.put(boomEvent, bm);
        }
        return bm;
    }

    private void getBoomTag() {
        try {
            JSONObject jsonObject = devicePhysical(context);

            boomRequest.onRequest("https://api.collector.example",
                    "/api/log/check", jsonObject, new BoomRequest.BoomRequestCallBack() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {

                            // A nonzero code, a missing data object or an empty flag all set
                            // status 0. After that, reporting stays closed for this process.
                            if (jsonObject.optInt("code") == 0 && jsonObject.has("data")) {
                                JSONObject json = jsonObject.optJSONObject("data");
                                if (json != null) {
                                    Logger.i(json.toString());
                                    boomTag = json.optString("flag");

                                    if (TextUtils.isEmpty(boomTag)) {
                                        status = 0;
                                    } else {
                                        // Events created before the tag arrived carry an empty
                                        // tag, and endEvent will not upload without one. So both
                                        // collections are back-filled here.
                                        status = 1;
                                        for (String key : hashMap.keySet()) {
                                            BoomEvent bm = hashMap.get(key);
                                            if (bm != null) {
                                                bm.boomTag(boomTag);
                                            }
                                        }

                                        for (BoomEvent bm : endEvents) {
                                            if (bm != null) {
                                                bm.boomTag(boomTag);
                                            }
                                        }
                                        JSONObject serverRule_Json = json.optJSONObject("rule");
                                        ((BoomThreadPoolExecutor) executorService).setRule(serverRule_Json);
                                        // The timer and the cache replay start only after a
                                        // non-empty flag has been received.
                                        timerService = Executors.newSingleThreadScheduledExecutor();
                                        init();
                                    }
                                } else {

                                    status = 0;
                                }
                            } else {

                                status = 0;
                            }


                        }

                        @Override
                        public void onError(int code, String message) {
                            // Up to retry (3) further check requests are made after errors.
                            if (retryCount < retry) {
                                getBoomTag();
                                retryCount++;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStackTraceInfo(Exception e) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            String info = sw.toString();
            return info;
        } catch (Exception e2) {
            return "printStackTrace()转换错误";
        } finally {
            try {
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (pw != null) {
                pw.close();
            }
        }

    }


    private void init() {
        openTimer();
        retryOldEvent();
    }

    public static void init(Application application, BoomRequest boomRequest) {

        init(application, boomRequest, false);

    }

    public static void init(Application application, BoomRequest boomRequest, boolean lifecycleCallback) {
        Logger.i("init boom");
        Objects.requireNonNull(boomRequest, "BoomRequest cannot be null");

        if (boom == null) {
            synchronized (Boom.class) {
                if (boom == null) {
                    boom = new Boom(application, boomRequest);

                } else {
                    Logger.w("repeat  initialization");
                }
            }
        } else {
            Logger.w("repeat  initialization");
        }
    }

    private void initEpic() {

    }

    private synchronized void insertEvent2List(BoomEvent bm) {
        if (boom == null) {
            return;
        }

        boom.endEvents.add(bm);
    }

    /**
     * Seconds of age are divided by 60 and then by 24. So a file counts as expired from 1440
     * seconds old (for example 1500 s gives 1500/60 = 25, 25/24 = 1 > 0).
     */
    private boolean isExpire(File file) {
        long fileTime = file.lastModified();
        //当前与文件修改时间 时间差
        long timeDiff = (System.currentTimeMillis() - fileTime) / 1000;
        long time = timeDiff / 60 / 24;
        if (time > 0) {
            return true;
        } else {
            return false;
        }
    }

    private void openTimer() {
        ((ScheduledExecutorService) timerService).scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                // Status 0 stops the timer. Status 1 sweeps ended events on each run, first after
                // 30 s and then every 60 s.
                if (status == 0) {
                    if (timerService != null) {
                        // 退出线程池
                        timerService.shutdownNow();
                    }
                }
                if (status == 1) {
                    removeEndEvent();
                }

            }
        }, 30, 60, TimeUnit.SECONDS);
    }

    public static BoomEvent put(String boomEvent, String key, Object value) {
        if (boom == null) {
            throw new NullPointerException("please invoke init method");
        }
        // With reporting closed, every put goes to the single "status.close" event with an empty
        // key. BoomEvent.put logs the empty key and stores nothing.
        if (boom.status == 0) {
            return realPut("status.close", "", "");

        } else {
            return realPut(boomEvent, key, value);
        }
    }

    private static BoomEvent realPut(String boomEvent, String key, Object value) {
        BoomEvent boomEventDomain = Boom.create(boomEvent);
        if (boomEventDomain != null) {
            boomEventDomain.put(key, value);
        }
        return boomEventDomain;
    }

    /**
     * Writes every ended but unuploaded event to a new file under filesDir/boom, named by epoch
     * seconds, then empties both collections. Events that have not ended are discarded without
     * being written.
     */
    public static void release() {
        JSONArray jsonArray = new JSONArray();
        if (boom == null) {
            return;
        }
        for (String key : boom.hashMap.keySet()) {
            BoomEvent bm = boom.hashMap.get(key);
            if (bm != null && bm.isEnd() && !bm.isSuccessUpload()) {
                jsonArray.put(bm.toJson());
            }
        }

        for (BoomEvent bm : boom.endEvents) {
            if (bm != null && bm.isEnd() && !bm.isSuccessUpload()) {
                jsonArray.put(bm.toJson());
            }
        }

        File dir = new File(boom.context.getFilesDir(), boom.cacheDir);
        FileUtils.checkFilePath(dir, true);
        File file = new File(dir, String.valueOf(System.currentTimeMillis() / 1000));
        FileUtils.checkFilePath(file, false);
        FileUtils.writeData(file.getAbsolutePath(), jsonArray.toString());
        boom.hashMap.clear();
        boom.endEvents.clear();

    }

    /**
     * Removal goes through the iterator so that hashMap can change during the walk without a
     * ConcurrentModificationException.
     */
    private synchronized void removeEndEvent() {
        if (boom == null) {
            throw new NullPointerException("please invoke init method");
        }
        Iterator<Map.Entry<String, BoomEvent>> it = boom.hashMap.entrySet().iterator();//获得迭代器
        while (it.hasNext()) {
            Map.Entry<String, BoomEvent> entry = it.next();
            BoomEvent bm = entry.getValue();
            if (bm != null && bm.isEnd()) {
                it.remove();
                boom.insertEvent2List(bm);
            }
        }

        removeUploadedEvent();
    }

    /**
     * Runs only once the check has succeeded (status 1). Uploaded events are dropped. The others
     * get endEvent again, which returns at once while an upload is in progress.
     */
    private void removeUploadedEvent() {
        if (boom.status == 2 || boom.status == 0) {
            return;
        }
        Iterator<BoomEvent> it = endEvents.iterator();//获得迭代器
        while (it.hasNext()) {
            BoomEvent bm = it.next();
            if (bm == null) {
                continue;
            }
            if (bm.isSuccessUpload()) {
                it.remove();
            } else {
                bm.endEvent();
            }
        }

    }

    /**
     * Needs network; otherwise cached files stay for a later start. Any read or parse error stops
     * processing of all remaining files.
     */
    private void retryOldEvent() {
        if (!NetworkUtils.isNetWorkAvailable(context)) {
            return;
        }
        try {
            File cacheFile = new File(context.getFilesDir(), cacheDir);
            if (FileUtils.isFolderExists(cacheFile.getAbsolutePath())) {
                File[] files = cacheFile.listFiles();
                if (files != null) {
                    for (File file : files) {

                        if (file.isFile() && !isExpire(file)) {
                            String oldDataStr = FileUtils.readFileContent(file.getAbsolutePath());

                            JSONArray jsonArray = new JSONArray(oldDataStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.optJSONObject(i);
                                if (json == null) {
                                    continue;
                                }

                                // Restored events have no context and an offerSet of 0, so they
                                // record no stack. Their upload depends on the stored flag being
                                // non-empty.
                                new BoomEvent(executorService, boomRequest, json).endEvent();
                            }
                            // deleteOnExit removes the file only when the VM exits, not now.
                            // Expired files are discarded the same way without being sent.
                            file.deleteOnExit();
                        } else {
                            file.deleteOnExit();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stackOfferSet(int offerSet) {
        stackOfferSet = offerSet;
    }

    protected JSONObject devicePhysical(Context activity) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", DeviceParam.getOs());

        String versionName = DeviceParam.getAppVersionName(activity);
        jsonObject.put("version", versionName);
        // "version" and "app_version" both carry the version name.
        jsonObject.put("app_version", versionName);
        jsonObject.put("app_version_code", DeviceParam.getAppVersionCode(activity));

        jsonObject.put("device_brand", DeviceParam.getDeviceBrand());
        jsonObject.put("model", DeviceParam.getDeviceModel());
        jsonObject.put("system_version", DeviceParam.getSystemVersion());

        jsonObject.put("mnos", DeviceParam.getNetWorkType(activity));
        jsonObject.put("memory", DeviceParam.getMemoy());

        jsonObject.put("cpu_name", DeviceParam.getCpuHardWare());
        jsonObject.put("cpu_count", String.valueOf(DeviceParam.getCpuCount()));
        jsonObject.put("cpu_max_frequency", DeviceParam.getCpuMaxFrequency());
        jsonObject.put("disk_size", DeviceParam.getDiskSize());
        jsonObject.put("remain_disk_size", DeviceParam.getRemainDiskSize());
        jsonObject.put("resolution", DeviceParam.getResolution(activity));

        return jsonObject;
    }
}
