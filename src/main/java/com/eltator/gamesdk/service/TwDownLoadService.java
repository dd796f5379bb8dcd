/*
 * Runs a download as a started service and relays its progress on the main thread. onStartCommand
 * registers a content observer on the downloads provider, built around the handler, then asks
 * DownloadManagerUtils to start the task named by the intent extras. On message 1 the handler
 * reads the current progress bean and posts it over EventBus. When progress reaches 100 or the
 * utility reports onFinish, finishDownload stops polling, unregisters the observer and stops the
 * service; onDestroy also unregisters the utility's receiver.
 */
package com.eltator.gamesdk.service;

import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.versionupdates.DownloadManagerUtils;
import com.eltator.gamesdk.versionupdates.ProgressObserver;
import com.eltator.mobile.eventbus.DownLoadBean;
import de.greenrobot.event.EventBus;

public class TwDownLoadService extends Service{

    private ProgressObserver downloadObserver;


    /**
     * 在主线程处理下载进度消息，并通过EventBus分发
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; other messages are ignored.
            if (msg.what == 1) {
                DownLoadBean downloadPercentPojo = DownloadManagerUtils.getInstance().getDownloadPercentPoJo();
                if (downloadPercentPojo != null) {
                    EventBus.getDefault().post(downloadPercentPojo);
                    //当下载完成时  停止轮询
                     if (downloadPercentPojo.getUpdateProgress() == 100) {
                         finishDownload();
                   }
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 注销监听者
     */
    private void unregisterObserver() {
        // The null check lets this run from both finishDownload and onDestroy; the second call
        // finds the field already null and does nothing.
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterObserver();
        DownloadManagerUtils.getInstance().unregisterReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default return value makes the service sticky, so the system may restart it with a
        // null intent; in that case nothing is registered or started.
        if (null != intent) {
            //初始化监听者
            registerObserver();
            String downloadTaskId = intent.getStringExtra("downloadTaskId");
            String downloadTaskType = intent.getStringExtra("downloadTaskType");
            // Uses the SDK's application as the download context when one is set, otherwise the
            // service itself.
            ContextWrapper application = TWSDK.getInstance().getApplication();
            ContextWrapper context = (application == null ? this : application);

            DownloadManagerUtils.getInstance().startDown(context, downloadTaskId, downloadTaskType, new DownloadManagerUtils.DownloadListener2() {
                @Override
                public void onAlreadyDownloading() {
                    // For a task that is already downloading, the only action is to restart
                    // polling on the observer just registered.
                    if (downloadObserver != null) {
                        ///重启监听
                        downloadObserver.startPolling();
                    }
                }

                @Override
                public void onFinish() {
                    finishDownload();
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 注册监听者
     */
    private void registerObserver() {
        downloadObserver = new ProgressObserver(handler);
        // Watches the downloads provider URI without its descendants (false); changes reach the
        // observer, which holds the main-thread handler.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads")
                , false, downloadObserver);
    }

    /**
     * 下载完成
     */
    private void finishDownload() {
        // Polling is stopped before unregisterObserver nulls the field. stopSelf then leads to
        // onDestroy, whose own unregister call finds nothing left to do.
        if (downloadObserver != null) {
            downloadObserver.stopPolling();
        }
          unregisterObserver();
        stopSelf();
    }
}
