/*
 * Stand-in for the SSP SDK's splash ad interface and its callback.
 */
package api;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A splash ad takes its Callback, then shows in a container.
 */
public interface SplashAdListener {
    void setAdListener(Callback callback);

    void showAd(ViewGroup container, Activity activity);

    void destroy();

    interface Callback {
        void onAdShow();

        void onAdClick();

        void onAdError(int code, String message);

        void onAdSkip();

        void onAdTimeOver();

        void onDownloadStart();

        void onDownloadPause();

        void onDownloadFinish();

        void onInstalled();
    }
}
