/*
 * Runs a download through DownloadManagerUtils and relays its progress. Each start command that
 * carries an intent registers a DownloadChangeObserver on the downloads content URI, reads the
 * task id and type extras, and starts the download. The observer drives downLoadHandler, which
 * fetches a DownLoadBean and posts it on the default EventBus. Reaching 100 percent, or the
 * listener's finish call, removes the observer and stops the service.
 */
package com.sh.gamesdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.sh.eventbus.DownLoadBean;
import com.sh.gamesdk.versionupdates.DownloadChangeObserver;
import com.sh.gamesdk.versionupdates.DownloadManagerUtils;
import com.sh.sdk.ShSDK;
import de.greenrobot.event.EventBus;

/**
 * @ClassName ：ShDownLoadService
 * @Description: 下载服务
 */
public class ShDownLoadService extends Service {


    private DownloadChangeObserver downloadObserver;

    /**
     * Runs on the main looper and acts only on what == 1; a null progress bean is dropped without
     * a post.
     */
    public Handler downLoadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DownLoadBean downLoadBean = DownloadManagerUtils.getInstance().getDownloadPercentPoJo();
                if (downLoadBean != null) {
                    EventBus.getDefault().post(downLoadBean);
                    if (downLoadBean.getUpdateProgress() == 100) {
                        onDownloadFinish();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, skips all work and starts no download.
        if (intent != null) {
            initDownloadChangeObserver();
            String downloadTaskId = intent.getStringExtra("downloadTaskId");
            String downloadTaskType = intent.getStringExtra("downloadTaskType");
            // Prefers the SDK's application context and falls back to the service itself when none
            // is set.
            Context context = ShSDK.getInstance().getApplication();
            if (context == null) {
                context = this;
            }
            DownloadManagerUtils.getInstance().startDown(context, downloadTaskId, downloadTaskType, new DownloadManagerUtils.DownloadListener() {
                @Override
                public void onDownloadFinish() {
                    ShDownLoadService.this.onDownloadFinish();
                }

                @Override
                public void onDownloadProgress() {
                    if (downloadObserver != null) {
                        downloadObserver.startDownloadProgress();
                    }
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Can be reached twice, from the listener and from the handler at 100 percent. Because
     * unregisterContentObserver nulls the field, the second call skips the observer and only
     * repeats stopSelf.
     */
    private void onDownloadFinish() {
        if (downloadObserver != null) {
            downloadObserver.onDownloadFinish();
        }
        unregisterContentObserver();
        stopSelf();
    }

    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    private void initDownloadChangeObserver() {
        // Drops any earlier observer first, so repeated start commands keep a single registration.
        unregisterContentObserver();
        downloadObserver = new DownloadChangeObserver(downLoadHandler);
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterContentObserver();
        DownloadManagerUtils.getInstance().unregisterReceiver();
    }
}
