/*
 * Stand-in for the SSP SDK's video and end-card events of a native express ad, fired by its
 * AdContext.
 */
package l1;

import com.seldenix.ssp.ad.core.base.type.DownloadStatus;

public interface VideoAdHandler {
    void showEnding();

    void hideEnding();

    void onStart();

    void onResume();

    /** The played share in percent. */
    void onPlayProgress(int progress);

    void onSizeChanged(int width, int height);

    void onDownloadProgress(DownloadStatus status, int progress, long downloadedBytes, long totalBytes);
}
