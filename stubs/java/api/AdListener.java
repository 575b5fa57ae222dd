/*
 * Stand-in for the SSP SDK's self-render native ad interface and its callbacks.
 */
package api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares a native ad's content getters and view registration, with a Callback for show, click,
 * error and download events and a separate VideoCallback.
 */
public interface AdListener {
    String getAppName();

    String getVideoUrl();

    String getDescription();

    String getImageUrl();

    String getTitle();

    Bitmap getAdLogo();

    String getSource();

    String getButtonText();

    String getIconUrl();

    String getPackageName();

    List getImageList();

    long getVideoDuration();

    void registerViews(Activity activity, View container, ViewGroup videoContainer, ArrayList clickViews, Callback listener);

    void destroy();

    interface Callback {
        void onAdShow();

        void onAdClick();

        void onAdError(int code, String message);

        void onDownloadStart();

        void onDownloadPause();

        void onDownloadFinish();

        void onInstalled();
    }

    interface VideoCallback {
        void onVideoReady();

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onVideoError(int code, String message);

        void onProgressUpdate(int position);
    }
}
