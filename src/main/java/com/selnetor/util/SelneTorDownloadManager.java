/*
 * Runs queued downloads one at a time through a single shared instance. addDownload queues one
 * ready entry per distinct URL, and startDownload starts the first ready entry. After each
 * completion, the next ready entry is started on the main thread 300 ms later. When no entry is
 * ready, every entry is stopped and the list is cleared. Successful downloads are reported to the
 * manager listener by index. Each new downloader receives the context stored by setContext.
 */
package com.selnetor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selnetor.framework.util.LOG;

import java.util.ArrayList;

public class SelneTorDownloadManager implements SelneTorDownloader.OnSelneTorDownloadListener {

    public interface OnSelneTorDownloadManagerListener {
        void onCompleteDownload(int index);
    }

    private OnSelneTorDownloadManagerListener listener = null;
    private ArrayList<SelneTorDownloadInfo> downloadInfoList = new ArrayList<SelneTorDownloadInfo>();
    private boolean isDownloading = false;
    private Context context = null;

    /**
     * Picks the first ready entry in insertion order, skipping entries that are downloading,
     * succeeded or failed.
     */
    private void startNextDownload() {
        if(downloadInfoList == null) return;

        SelneTorDownloadInfo downloadInfo = null;
        if(downloadInfoList.size() > 0) {
            for (SelneTorDownloadInfo info : downloadInfoList) {
                if (info.getStatus() == SelneTorDownloadInfo.DownloadStatus.ready) {
                    downloadInfo = info;
                    break;
                }
            }
        }

        if(downloadInfo != null) {
            isDownloading = true;
            downloadInfo.start();
        } else {
            LOG.d("st_download", "complete all downloads: " + downloadInfoList.size());
            // cancelAllDownload also sets isDownloading back to false, so a later startDownload
            // can begin a new run.
            cancelAllDownload();
            downloadInfoList.clear();
        }
    }

    /**
     * Linear scan comparing URLs with equals, logging each URL it checks.
     */
    private boolean containsUrl(String url) {
        if(downloadInfoList == null) return false;
        boolean isContain = false;

        for (SelneTorDownloadInfo downloadInfo : downloadInfoList) {
            LOG.d("st_download", "get url : " + downloadInfo.getUrl());
            if (downloadInfo.getUrl().equals(url)) {
                isContain = true;
                break;
            }
        }
        LOG.d("st_download", "[" + url + "] is contain : " + (isContain ? "true" : "false"));
        return isContain;
    }

    public static SelneTorDownloadManager getInstance() {
        // The holder class is initialised on first access, so the single instance is created then.
        return SelneTorDownloadManagerHolder.instance;
    }

    public void addDownload(int index, String url, String path) {
        if(downloadInfoList == null) {
            downloadInfoList = new ArrayList<SelneTorDownloadInfo>();
        }

        // if url is already contained, not add
        if(containsUrl(url)) return;

        // The entry starts as ready so startNextDownload can select it, and the manager registers
        // as its completion listener.
        SelneTorDownloadInfo downloadInfo = new SelneTorDownloadInfo(context, index, url, path);
        downloadInfo.setStatus(SelneTorDownloadInfo.DownloadStatus.ready);
        downloadInfo.setOnSelneTorDownloadListener(this);
        downloadInfoList.add(downloadInfo);
    }

    public void cancelAllDownload() {
        if(downloadInfoList != null) {
            for (SelneTorDownloadInfo downloadInfo : downloadInfoList) {
                downloadInfo.stop();
            }
            downloadInfoList.clear();
        }
        isDownloading = false;
    }

    /**
     * Removes only the first entry with this URL, then calls startNextDownload. That starts the
     * next ready entry even if startDownload was never called.
     */
    public void cancelDownload(String url) {
        SelneTorDownloadInfo downloadInfo = null;
        for (SelneTorDownloadInfo info : downloadInfoList) {
            if (info.getUrl().equals(url)) {
                downloadInfo = info;
                break;
            }
        }
        if (downloadInfo == null) return;
        downloadInfo.stop();
        downloadInfoList.remove(downloadInfo);
        startNextDownload();
    }

    /**
     * After destroy, getCount returns 0 and startDownload refuses to run until addDownload creates
     * a new list.
     */
    public void destroy() {
        cancelAllDownload();
        downloadInfoList = null;
        listener = null;
        context = null;
    }

    public int getCount() {
        return downloadInfoList != null ? downloadInfoList.size() : 0;
    }

    @Override
    public void onCompleteDownload(boolean succeed, final int index, String desc) {
        // Only successes reach the listener; failures are only logged. Either way the next
        // download is scheduled.
        if(downloadInfoList != null && succeed) {
            LOG.d("st_download", "downloadMng complete download: " + index);

            if(listener != null) {
                listener.onCompleteDownload(index);
            }
        } else {
            LOG.d("st_download", "downloadMng caused by error: " + desc);
        }

        // Posted to the main looper, so startNextDownload runs on the main thread after 300 ms,
        // whichever thread delivered this callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextDownload();
            }
        }, 300);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnSelneTorDownloadManagerListener(OnSelneTorDownloadManagerListener listener) {
        this.listener = listener;
    }

    public void startDownload() {
        // Stops a second chain from starting: isDownloading becomes true when a download starts
        // and false only in cancelAllDownload.
        if(isDownloading || downloadInfoList == null) {
            LOG.d("st_download", "cannot start download, list is null or downloading yet");
            return;
        }

        startNextDownload();
    }

    private SelneTorDownloadManager() {
    }

    private static class SelneTorDownloadManagerHolder {
        public static final SelneTorDownloadManager instance = new SelneTorDownloadManager();
    }
}
