/*
 * Stand-in for the SSP SDK's download-state hook of an ad.
 */
package adcore;

import com.seldenix.ssp.ad.core.base.type.DownloadStatus;

public interface AdLifecycle {
    void onDownloadStatusChanged(DownloadStatus status, int progress, long downloadedBytes, long totalBytes);
}
