/*
 * Turns both content-change notifications and a 300 ms polling timer into the same empty message
 * (what 1) on the given Handler, whose owner then reads the progress.
 */
package com.sh.gamesdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName ：DownloadChangeObserver
 * @Description: 下载内容变化或定时查询时给 handler 发 what == 1，由它去取进度
 */
public class DownloadChangeObserver extends ContentObserver {

    private static final long PROGRESS_PERIOD = 300;

    private final Handler handler;
    private Timer timer;

    public DownloadChangeObserver(Handler handler) {
        // Passing the handler to ContentObserver makes onChange run on that handler's thread.
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(1);
    }

    /**
     * 开始定时查询下载进度
     */
    public void startDownloadProgress() {
        if (timer == null) {
            // The timer thread is a daemon; it fires at once and then every PROGRESS_PERIOD ms.
            // The null check makes repeated starts a no-op.
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }, 0, PROGRESS_PERIOD);
        }
    }

    /**
     * 下载结束，停止查询
     */
    public void onDownloadFinish() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be reused, so clearing the reference lets a later
            // startDownloadProgress create a fresh one.
            timer = null;
        }
    }
}
