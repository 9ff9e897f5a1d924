/*
 * Downloads one file at a time into external storage with OkHttp and exposes its progress for
 * polling. startDown resets the shared status and byte counters, then enqueues the request. The
 * OkHttp worker thread streams the body to disk, updates the volatile counters, and sets
 * STATUS_SUCCESSFUL, or STATUS_FAILED through onDownloadFail. getDownloadPercentPoJo turns these
 * fields into a DownLoadBean. Success is seen only by a later poll, while failure is also pushed
 * to EventBus and the listener on the main thread.
 */
package com.sh.gamesdk.versionupdates;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.sh.eventbus.DownLoadBean;
import com.sh.gamesdk.net.http.HostSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import de.greenrobot.event.EventBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @ClassName ：DownloadManagerUtils
 * @Description: 下载安装包：taskId 为下载地址，文件存到外部存储 TwDownload/（与 sh_paths 的 external-path 一致，
 * 安装时经 ShFileProvider 共享）。进度由 ShDownLoadService 定时经 getDownloadPercentPoJo 查询，
 * 状态取 DownloadManager.STATUS_* 的值。
 */
public class DownloadManagerUtils {

    public static final String DOWNLOAD_DIR = "TwDownload";

    /**
     * The single instance holds the state of the current download, so every caller shares one
     * status and one pair of counters.
     */
    private static DownloadManagerUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadListener downloadListener;
    /**
     * 0 means no download has started yet; none of the DownloadManager STATUS_ constants is 0.
     */
    private volatile int status;
    private volatile long downloadBytes;
    /**
     * Stays -1 until the response reports its length, and remains -1 when the length is unknown.
     */
    private volatile long totalBytes;

    public static synchronized DownloadManagerUtils getInstance() {
        if (instance == null) {
            instance = new DownloadManagerUtils();
        }
        return instance;
    }

    /**
     * 下载地址对应的本地文件：外部存储/TwDownload/地址的文件名
     */
    public static File getDownloadFile(String url) {
        // Only the last segment of the URL path names the file, so any query string is dropped.
        // startDown and UpdateDialog.install both call this, which keeps the written and installed
        // paths the same.
        return new File(new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR), Uri.parse(url).getLastPathSegment());
    }

    /**
     * @param taskId   下载地址
     * @param taskType 文件类型（MIME），作请求的 Accept
     */
    public void startDown(Context context, String taskId, String taskType, DownloadListener listener) {
        downloadListener = listener;
        final File file = getDownloadFile(taskId);
        // Resetting before enqueue lets a poll right after this call see a running download at 0%
        // rather than the previous download's state.
        status = DownloadManager.STATUS_RUNNING;
        downloadBytes = 0;
        totalBytes = -1;
        Request request = new Request.Builder()
                .url(HostSetting.map(taskId))
                .header("Accept", taskType)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDownloadFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    onDownloadFail();
                    return;
                }
                // contentLength() is -1 when unknown, which keeps the reported progress at 0 until
                // success.
                totalBytes = body.contentLength();
                // mkdirs creates TwDownload on first use; an existing folder is left as it is.
                file.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        downloadBytes += len;
                    }
                } catch (IOException e) {
                    // A read or write error mid-stream leaves a partial file and reports failure.
                    // The status stays failed until the next startDown.
                    onDownloadFail();
                    return;
                }
                // Set only after the whole body is written and both streams are closed, so a poll
                // that sees success finds a complete file.
                status = DownloadManager.STATUS_SUCCESSFUL;
            }
        });
        // Called synchronously right after enqueue, before any bytes arrive.
        listener.onDownloadProgress();
    }

    /**
     * 下载失败：告诉界面，再结束下载服务
     */
    private void onDownloadFail() {
        status = DownloadManager.STATUS_FAILED;
        // Posting to the main Looper makes EventBus subscribers and the listener run on the UI
        // thread, even though the failure comes from an OkHttp thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(getDownloadPercentPoJo());
                if (downloadListener != null) {
                    downloadListener.onDownloadFinish();
                }
            }
        });
    }

    /**
     * 当前下载的进度，未开始下载时为 null；下载完成（文件已写完）时进度为 100
     */
    public DownLoadBean getDownloadPercentPoJo() {
        if (status == 0) {
            return null;
        }
        // Integer percent capped at 99: 1,500,000 of 2,000,000 bytes gives 75. A fully written
        // download not yet flagged successful shows 99, so 100 appears only once the status is
        // successful.
        int progress = totalBytes > 0 ? (int) Math.min(99, downloadBytes * 100 / totalBytes) : 0;
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // downloadBytes is used for both sizes because the bytes actually written are the
            // final size.
            return new DownLoadBean("下载完成", 100, status, downloadBytes, downloadBytes);
        } else if (status == DownloadManager.STATUS_FAILED) {
            return new DownLoadBean("下载失败", progress, status, downloadBytes, totalBytes);
        }
        return new DownLoadBean("正在下载", progress, status, downloadBytes, totalBytes);
    }

    /**
     * 下载服务销毁时调用：不再回调它
     */
    public void unregisterReceiver() {
        downloadListener = null;
    }

    public interface DownloadListener {
        void onDownloadFinish();

        void onDownloadProgress();
    }
}
