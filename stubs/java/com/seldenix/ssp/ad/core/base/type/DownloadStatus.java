package com.seldenix.ssp.ad.core.base.type;

/** Stand-in for the SSP SDK's download states of an app-download ad. */
public enum DownloadStatus {
    DOWNLOADING, PAUSE, FINISH, INSTALLED
}
