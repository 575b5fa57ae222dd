/*
 * Stand-in for the SSP SDK's download states of an app-download ad.
 */
package com.seldenix.ssp.ad.core.base.type;

public enum DownloadStatus {
    DOWNLOADING, PAUSE, FINISH, INSTALLED
}
