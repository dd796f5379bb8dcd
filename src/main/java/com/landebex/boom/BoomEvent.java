package com.landebex.boom;

import android.content.Context;
import android.text.TextUtils;

import com.landebex.util.Logger;

import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reported event. Its fields are set through put, and its upload state is held in
 * uploadStatus. Once uploadStatus is 2, endEvent and performUpload do nothing.
 */
public class BoomEvent {

    private static final String TAG = "BoomEvent";
    private String event;
    private String message = null;
    private int status;
    private boolean isEnd;
    private String boomTag;

    private int offerSet;
    // 0 - fail;1 -doing;2-success

    private volatile int uploadStatus = 0;
    private int retry = 3;
    private int retryCount = 0;

    private long createTime;
    private long endTime;

    private ExecutorService executorService;
    private BoomRequest boomRequest;
    private Context context;
    private JSONObject data;
    private JSONArray stacks;

    public BoomEvent(final Context context, ExecutorService executorService, BoomRequest boomRequest) {
        this.data = new JSONObject();
        this.stacks = new JSONArray();
        this.executorService = executorService;
        this.boomRequest = boomRequest;
        this.createTime = System.currentTimeMillis();
        this.context = context;
    }

    public BoomEvent(ExecutorService executorService, BoomRequest boomRequest, JSONObject json) {
        this.executorService = executorService;
        this.boomRequest = boomRequest;
        this.createTime = json.optLong("create_time");
        this.endTime = json.optLong("end_time");
        this.data = json.optJSONObject("data");
        // Stacks are read back from data.stack, where toJson stores them, so they survive a round
        // trip through the cache.
        this.stacks = this.data != null && this.data.optJSONArray("stack") != null ? this.data.optJSONArray("stack") : new JSONArray();
        this.boomTag = json.optString("flag");
        this.event = json.optString("boom_event");
        this.message = json.optString("boom_message");
        this.status = json.optInt("boom_status");

    }

    /**
     * Adds one entry per put: up to offerSet frames joined by commas. Recording starts at the
     * first com.landebex.boom frame and skips frames from this library and the listed hook
     * packages, so the entry shows the caller. If no frame qualifies, an empty entry is still
     * added.
     */
    private void addStackRecord() {
        if (offerSet <= 0) {
            return;
        }
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        boolean isBoom = false;
        int count = 0;
        for (int i = 2; i < stackElements.length; i++) {
            StackTraceElement ste = stackElements[i];
            if (count >= stackElements.length) {
                break;
            }
            if (ste == null || ste.getClassName() == null) {
                continue;
            }
            if (ste.getClassName().toLowerCase().startsWith("com.landebex.boom")) {
                isBoom = true;
            }
            if (isBoom) {
                if (ste.getClassName().toLowerCase().startsWith("com.landebex.boom.") ||
                        ste.getClassName().toLowerCase().startsWith("me.weishu.epic.") ||
                        ste.getClassName().toLowerCase().startsWith("de.robv.android.xposed.") ||
                        ste.getClassName().toLowerCase().startsWith("com.landebex.epiclib.")) {
                    continue;
                }
                if (count >= offerSet) {
                    break;
                }

                builder.append(ste);
                count++;
                if (count < offerSet) {
                    builder.append(",");
                }
            }
        }

        stacks.put(builder);


    }

    /**
     * A failure triggers up to 3 re-uploads. After that, uploadStatus returns to 0 and the counter
     * resets, so a later endEvent (such as the timer sweep) starts a new round.
     */
    private void retry() {
        if (retryCount < retry) {
            performUpload();
            retryCount++;
        } else {
            uploadStatus = 0;
            retryCount = 0;
        }
    }

    /**
     * The request runs on the shared pool, and its callbacks may run on another thread, which is
     * why uploadStatus is volatile.
     */
    private synchronized void performUpload() {
        if (isSuccessUpload()) {
            return;
        }
        if (executorService == null) {
            Logger.w("executorService is null");
            return;
        }

        executorService.submit(new BoomRunnable(this) {
            @Override
            public void run() {
                Logger.i(BoomEvent.this.toString());
                boomRequest.onRequest("https://api.collector.example",
                        "/api/log/report", toJson(), new BoomRequest.BoomRequestCallBack() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                if (jsonObject != null && jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                                    uploadStatus = 2;
                                    Logger.i("onRequest", jsonObject.toString());

                                } else {
                                    retry();
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                retry();
                                Logger.i(code + "," + message);

                            }
                        });
            }
        });

    }

    /**
     * Requires SUCCESS or FAIL, a message when the status is FAIL, and a non-empty event name.
     */
    private boolean validator() {
        if (status != BoomCode.Status.SUCCESS &&
                status != BoomCode.Status.FAIL) {
            Logger.e(TAG, "status cannot be " + status +
                    ",option: success - BoomCode.Status.SUCCESS ,fail - BoomCode.Status.FAIL");
            return false;
        }

        if (status == BoomCode.Status.FAIL && TextUtils.isEmpty(message)) {
            Logger.e(TAG, "message  cannot be null when status is BoomCode.Status.FAIL "
                    + ",please use BoomCode.Invariable.MESSAGE to config ");
            return false;
        }
        if (TextUtils.isEmpty(event)) {
            Logger.e(TAG, "event cnnot be null");
            return false;
        }

        return true;
    }

    protected JSONArray getStacks() {
        return stacks;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isSuccessUpload() {
        return uploadStatus == 2;
    }

    /**
     * set tag
     */
    public BoomEvent boomTag(String boomTag) {
        this.boomTag = boomTag;
        return this;
    }

    /**
     * option: BoomCode.Status.SUCCESS, BoomCode.Status.FAIL" ;
     */
    public BoomEvent put(String key, Object value) {
        // This is only a warning; put still changes an ended event.
        if (isEnd()) {
            Logger.w(TAG, "This operation is disabled, because this event has ended and wait for the upload server");
        }
        addStackRecord();
        if (!TextUtils.isEmpty(key) && value != null) {
            Logger.i(event + "," + key + "," + value);
            try {
                switch (key) {
                    case BoomCode.Invariable.STATUS:
                        // The value is parsed through String.valueOf, so numeric strings are
                        // accepted. An unparseable value throws, is caught below, and leaves
                        // status unchanged.
                        int status = Integer.parseInt(String.valueOf(value));
                        if (status != BoomCode.Status.SUCCESS &&
                                status != BoomCode.Status.FAIL) {
                            Logger.e(TAG, "status cannot be " + status +
                                    " ,option: success - " + BoomCode.Status.SUCCESS + " ,fail - " + BoomCode.Status.FAIL);
                        } else {
                            this.status = status;
                        }
                        break;
                    case BoomCode.Invariable.MESSAGE:
                        this.message = value.toString();
                        break;
                    case BoomCode.Invariable.EVENT:
                        this.event = value.toString();
                        break;
                    default:
                        data.put(key, value);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.e(TAG, "key and value cannot be null");
        }
        return this;
    }

    public BoomEvent message(String message) {
        put(BoomCode.Invariable.MESSAGE, message);
        return this;
    }

    /**
     * Returns silently while an upload is in progress or done. Failing validation leaves isEnd
     * false. An empty boomTag returns after isEnd is set, so the event counts as ended and a later
     * sweep can retry it once a tag exists.
     */
    public synchronized void endEvent() {
        if (uploadStatus == 2 || uploadStatus == 1) {
            return;
        }
        if (!validator()) {
            Logger.e(TAG, " Event:" + this.event + "  of Parameter check failed, please make sure the parameters are valid and complete, and then try again");
            Logger.e(toString());
            return;
        }
        this.isEnd = true;
        this.endTime = System.currentTimeMillis();

        if (boomRequest == null) {
            throw new NullPointerException("BoomRequest cannot be null");
        }

        if (TextUtils.isEmpty(boomTag)) {
            Logger.e(TAG, "boomTag  cannot be empty ");
            return;
        }
        uploadStatus = 1;
        performUpload();

    }

    /**
     * Values of 10 or more are clamped to 10.
     */
    public BoomEvent stackWrap(int offerSet) {
        this.offerSet = offerSet;
        if (this.offerSet >= 10) {
            this.offerSet = 10;
            Logger.i("max offerSet is 10,so has modified to 10");
        }
        return this;
    }

    public BoomEvent status(boolean status) {
        put(BoomCode.Invariable.STATUS, status ? BoomCode.Status.SUCCESS : BoomCode.Status.FAIL);
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // events restored from cache may have no data object
            if (data != null) {
                // This puts the stacks into data itself, so data carries "stack" from then on.
                data.put("stack", stacks);
            }
            json.put(BoomCode.Invariable.STATUS, this.status);
            json.put(BoomCode.Invariable.MESSAGE, TextUtils.isEmpty(this.message) ? "" : this.message);
            json.put(BoomCode.Invariable.EVENT, this.event);
            json.put("create_time", this.createTime);
            json.put("end_time", this.endTime);
            json.put("flag", this.boomTag);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String toString() {
        return toJson().toString();
    }


}
