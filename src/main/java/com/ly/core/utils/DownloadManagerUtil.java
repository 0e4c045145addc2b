/*
 * Wraps the system DownloadManager for APK files. download enqueues a request that saves into a
 * folder in the external cache. It then starts a Timer that polls the task once a second and
 * reports a percentage and the task id to the listener given at construction. Polling stops when
 * the task succeeds, fails or disappears, and clearCurrentTask removes a task by the id that
 * download returned.
 */
package com.ly.core.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadManagerUtil {
    private Context mContext;
    /**
     * Called from the Timer's background thread, not the main thread, so any UI work must be
     * posted back.
     */
    DownLoadListener downLoadListener;

    public DownloadManagerUtil(Context context, DownLoadListener listener) {
        mContext = context;
        downLoadListener = listener;
    }

    /**
     * 获取下载路径
     * @param ctx
     * @return
     */
    public static String getApkDownPath(Context ctx) {
        // With fileName "game", download saves to "<external cache>/lywx/game.apk".
        return ctx.getExternalCacheDir().getPath() + "/lywx/";
    }

    /**
     * 下载任务
     *
     * @param name
     * @param des
     * @param fileName
     * @param url
     * @return
     */
    public long download(String name, String des, String fileName, String url) {
        DownloadManager downloadManager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // Replaces the VM policy for the whole process with one that has no checks enabled.
            StrictMode.setVmPolicy(builder.build());
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setTitle(name);
        request.setDescription(des);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresDeviceIdle(false);
            request.setRequiresCharging(false);
        }

        request.setMimeType("application/vnd.android.package-archive");

        // 设置通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置下载路径
        request.setDestinationUri(Uri.fromFile(new File(getApkDownPath(mContext) + fileName + ".apk")));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
        }

        // This id names the task for polling, for the listener and for clearCurrentTask.
        long downloadId = downloadManager.enqueue(request);
        // Polling starts right after enqueueing, so the first run may see zero bytes.
        getDownloadPercent(downloadId);
        return downloadId;
    }

    /**
     * 清除任务
     */
    public void clearCurrentTask(long downId) {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // An IllegalArgumentException from the removal is printed, not thrown.
            downloadManager.remove(downId);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下载信息
     */
    private void getDownloadPercent(final long downloadId) {
        final DownloadManager.Query query = new DownloadManager.Query();
        // Each call makes its own Timer thread, which only its own task cancels.
        final Timer timer = new Timer();
        final DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        // schedule(TimerTask task, long delay,long period) 参数解释： task 执行内容；delay 延时时间；period 每次时间间隔
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Cursor c = downloadManager.query(query.setFilterById(downloadId));
                if (c != null && c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        downLoadListener.onCallBack(100, downloadId);
                        // cancelling the timer ends its thread after this run, so this run returns after the success report.
                        timer.cancel(); // 停止定时任务
                        c.close();
                        return;
                    }
                    // A failed task stops the polling, but this run still reports the percentage
                    // reached.
                    if (status == DownloadManager.STATUS_FAILED) {
                        timer.cancel(); // 下载失败，停止定时任务
                    }
                    int columnIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    long size = c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // 5,242,880 of 10,485,760 bytes gives 524,288,000 / 10,485,760 = 50; the
                    // product is a long, so large files do not overflow.
                    long soFar = c.getLong(columnIndex);
                    // the total size is -1 or 0 until it is known
                    downLoadListener.onCallBack(size > 0 ? (int) (soFar * 100 / size) : 0, downloadId);
                } else {
                    // No row means the id is gone, for example after clearCurrentTask, so polling
                    // stops with no callback.
                    timer.cancel(); // 任务已移除，停止定时任务
                }
                if (c != null) {
                    c.close();
                }
            }
        }, 0, 1000);
    }

    /**
     * 下载信息回调
     */
    public interface DownLoadListener {
        /**
         * 当前进度回调
         *
         * @param percent    0~100 当percent=100表示完成
         * @param downloadId
         */
        void onCallBack(int percent, long downloadId);
    }
}
