/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) common ad: its price, the mediation's
 * win or loss notice, its download, show and video listeners, and its release.
 */
package com.zm.fissionsdk.api.interfaces;

import android.view.View;

public interface IFission {

    /** The ad's price in RMB cents per thousand shows. */
    int getECpm();

    void onBidSuccess(String price);

    void onBidFail(String price, String reason);

    void setDownloadListener(AppDownloadListener listener);

    void destroy();

    /** What the interstitial and the rewarded video both tell of a show. */
    interface ShowListener {
        void onShow();

        void onClick(View view);

        void onClose();

        void onShowFailed(int code, String message);
    }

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
