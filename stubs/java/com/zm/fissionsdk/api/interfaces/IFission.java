/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) common ad: its price, the mediation's
 * win or loss notice, its download and video listeners, and its release.
 */
package com.zm.fissionsdk.api.interfaces;

public interface IFission {

    /** The ad's price in RMB cents per thousand shows. */
    int getECpm();

    void onBidSuccess(String price);

    void onBidFail(String price, String reason);

    void setDownloadListener(AppDownloadListener listener);

    void destroy();

    interface VideoListener {
        void onVideoPlay();

        void onVideoContinuePlay();

        void onVideoPause();

        void onVideoComplete();

        void onVideoError(int code, String message);
    }

    interface AppDownloadListener {
        void onDownloadStart();

        void onDownloadActive(long totalBytes, long currBytes);

        void onDownloadPause(long totalBytes, long currBytes);

        void onDownloadFinish();

        void onInstall();

        void onDownloadFail(int code, String message);
    }
}
