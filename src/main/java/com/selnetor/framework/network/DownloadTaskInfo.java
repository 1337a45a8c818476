/*
 * Pairs a FileDownloader with the URL it fetches; the downloader field is public and reassignable,
 * while the URL is set only by the constructor.
 */
package com.selnetor.framework.network;

public class DownloadTaskInfo {
    public FileDownloader downloader = null;
    private String url = "";

    public DownloadTaskInfo(FileDownloader task, String url) {
        this.downloader = task;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
