/*
 * Tracks one SelneTorDownloader task for a single URL and records its progress as a
 * DownloadStatus. When the downloader reports completion, the status is stored first and the
 * callback is then passed on to downloadListener. The downloader is an AsyncTask, so it can run
 * only once. start therefore acts only while the task is still PENDING. Two instances are equal
 * when their URLs are equal.
 */
package com.selnetor.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selnetor.framework.util.LOG;

public class SelneTorDownloadInfo implements SelneTorDownloader.OnSelneTorDownloadListener {

    /**
     * Lifecycle: none when constructed, ready when queued, download after start, then success or
     * error on completion. stop returns it to ready unless the task finished successfully.
     */
    enum DownloadStatus {
        none,
        ready,
        download,
        success,
        error
    }

    private String url = "";
    private SelneTorDownloader downloader = null;
    private DownloadStatus status = DownloadStatus.none;

    public SelneTorDownloader.OnSelneTorDownloadListener downloadListener = null;

    /**
     * Registers itself as the downloader's listener, so every completion passes through
     * onCompleteDownload here.
     */
    public SelneTorDownloadInfo(Context context, int index, String url, String path) {
        this.url = url;
        downloader = new SelneTorDownloader(context, index, path);
        downloader.setOnSelneTorDownloadListener(this);
    }

    /**
     * True only until the task has been executed.
     */
    public boolean canRunning() {
        if (downloader == null) return false;
        if (downloader.getStatus() == AsyncTask.Status.PENDING) return true;
        return false;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj == null) return false;
        if(obj instanceof SelneTorDownloadInfo) {
            // TextUtils.equals treats two null URLs as equal.
            return TextUtils.equals(this.url, ((SelneTorDownloadInfo)obj).url);
        }
        return false;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onCompleteDownload(boolean succeed, int index, String desc) {
        // The status is updated before the listener runs, so the listener already sees success or
        // error.
        setStatus(succeed ? DownloadStatus.success : DownloadStatus.error);
        downloadListener.onCompleteDownload(succeed, index, desc);
    }

    public void setOnSelneTorDownloadListener(SelneTorDownloader.OnSelneTorDownloadListener listener) {
        downloadListener = listener;
    }

    public void setStatus(DownloadStatus s) {
        status = s;
    }

    public void start() {
        if(downloader == null) return;
        // An AsyncTask can be executed only once. After RUNNING or FINISHED, start only logs the
        // status.
        if(downloader.getStatus() == AsyncTask.Status.PENDING) {
            LOG.d("st_download", "start thumbnail download");
            setStatus(DownloadStatus.download);
            downloader.execute(url);
        } else {
            LOG.d("st_download", "not start thumbnail download - " + downloader.getStatus());
        }
    }

    public void stop() {
        if(downloader == null) return;
        downloader.cancel(true);
        // A pending or running task is put back to ready, and so is a finished task whose status
        // is error. A finished task with success keeps that status.
        if (downloader.getStatus() != AsyncTask.Status.FINISHED || status == DownloadStatus.error) {
            setStatus(DownloadStatus.ready);
        }
    }
}
