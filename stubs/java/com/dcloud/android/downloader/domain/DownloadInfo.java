/*
 * Stand-in for the downloader library's download entry (the library can't be had): one URL to be
 * saved at one file path, its status, and the caller's listener for status changes. The path is
 * the id, as one file can be written by one download only.
 */
package com.dcloud.android.downloader.domain;

import downloadtask.StatusNotifier;

public class DownloadInfo {

    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_REMOVED = 7;

    private final String uri;
    private final String path;
    private volatile int status;
    private StatusNotifier statusListener;

    public DownloadInfo(String uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    public String getId() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StatusNotifier getStatusListener() {
        return statusListener;
    }

    /** Called on the main thread with this entry after each status change. */
    public void setStatusListener(StatusNotifier statusListener) {
        this.statusListener = statusListener;
    }
}
