/*
 * Thread pool that screens event tasks before they run. setRule stores a JSON rule, and submit
 * checks each task whose direct superclass is BoomRunnable against that rule's exclude array. If
 * any stack line contains any exclude string, submit queues a task that only logs, and the real
 * task never runs. Without a rule, every task is submitted unchanged.
 */
package com.landebex.boom;

import android.text.TextUtils;

import com.landebex.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoomThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * Null until setRule is called; submit skips filtering while it is null.
     */
    private JSONObject serverRule_Json;

    public BoomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public BoomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public BoomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public BoomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }
    /**
     * True when any non-empty stack line contains any non-empty exclude entry as a substring; for
     * example, exclude ["okhttp"] matches the line "at okhttp3.Call.execute". A missing or empty
     * array on either side gives false.
     */
    private boolean check(BoomEvent event) {

        JSONArray exlude = serverRule_Json.optJSONArray("exclude");
        JSONArray stacks = event.getStacks();
        if (exlude != null && exlude.length() > 0 && stacks != null && stacks.length() > 0) {
            for (int i = 0; i < stacks.length(); i++) {
                for (int i1 = 0; i1 < exlude.length(); i1++) {
                    String ex = exlude.optString(i1);
                    String v = stacks.optString(i);
                    if (!TextUtils.isEmpty(ex) && !TextUtils.isEmpty(v)) {
                        if (v.contains(ex)) {
                            Logger.i(ex + "," + v);
                            return true;
                        }
                    }
                }
            }
        }

        return false;


    }

    public void setRule(JSONObject serverRule_Json) {
        this.serverRule_Json = serverRule_Json;
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Matches on the direct superclass's simple name, so a class two levels below BoomRunnable
        // is not screened; only this submit overload filters, while execute and submit(Callable)
        // bypass it.
        if (task.getClass().getSuperclass().getSimpleName().equals("BoomRunnable") && serverRule_Json != null) {
            BoomEvent event = ((BoomRunnable) task).getBoomEvent();
            if (check(event)) {

                // The caller still gets a normal Future, so nothing signals that the event task
                // was skipped.
                return super.submit(new Runnable() {
                    @Override
                    public void run() {
                        Logger.w("not need upload");
                    }
                });
            }
        }

        // Non-matching events, other runnables, and every task while no rule is set pass through
        // unchanged.
        return super.submit(task);
    }
}
