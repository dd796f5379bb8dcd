/*
 * Holds one process-wide pool for background work and a way to hand work back to the main thread.
 * getInstance uses double-checked locking on a volatile field, so the pool is built once.
 */
package com.eltator.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 工作线程与主线程之间的切换
 */
public class ThreadDispatcher {

    private static volatile ThreadDispatcher instance;

    private final ExecutorService worker = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "eltator-worker");
            // Daemon threads never hold up VM shutdown. The cached pool reuses idle threads and
            // starts new ones when all are busy.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (ThreadDispatcher.class) {
                if (instance == null) {
                    instance = new ThreadDispatcher();
                }
            }
        }
        return instance;
    }

    public void runOnWorker(Runnable runnable) {
        worker.execute(runnable);
    }

    public void runOnMain(Runnable runnable) {
        // On the main thread the task runs at once, before this call returns, rather than after
        // work already queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
