/*
 * Presents a loaded AdContext as a full-screen interstitial. launchAdActivity picks an activity
 * class by API level and orientation and starts it with the context uuid. The AdEventHandler
 * callbacks then forward playback, show and click events to the publisher's listener. Close, skip,
 * reaching the video duration and auto-close after the end card all end in closeAd. closeAd
 * finishes the stored activity, closes the context and destroys the views. The flags endCardShown,
 * videoStarted and hasError are written by callbacks and read by checkAutoClose and loadAndRender.
 */
package com.seldenix.ssp.ad.core.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;

import logging.AdLogger;
import b2.EventTracker;

import com.seldenix.ssp.ad.core.base.type.AdLdpType;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.internal.AppContextHolder;
import com.seldenix.ssp.ad.core.internal.Validation;

import api.AdParams;
import g1.InterstitialAd;

import adcore.AdContext;
import l1.AdEventHandler;
import adcore.AdViewUtils;

public final class InterstitialAdImpl extends AbstractBaseAd implements InterstitialAd, AdEventHandler {
    /**
     * Stored by loadAndRender and finished by closeAd.
     */
    public Activity activity;
    public InterstitialAd.Listener listener;
    public boolean endCardShown;
    public boolean videoStarted;
    /**
     * Set by onFailed. Once set, a later loadAndRender fails with 8198 instead of rendering.
     */
    public boolean hasError = false;

    public InterstitialAdImpl(AdContext adContext, AdParams adParams) {
        super(adContext, adParams);
        // Registers this ad as the context's owner.
        adContext.ownerAd = this;
    }

    @Override
    public final void setListener(InterstitialAd.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClose() {
        closeAd();
    }

    @Override
    public final void onVideoPlay() {
        if (listener != null) {
            listener.onVideoPlay();
        }
    }

    @Override
    public final void onVideoPause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public final void onVideoFinish() {
        if (listener != null) {
            listener.onVideoFinish();
        }
    }

    @Override
    public final void onVideoStop() {
        if (listener != null) {
            listener.onVideoStop();
        }
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        adContext.reportError(errorCode, errorMsg);
        // Code 8201 is reported to the context and logged only. It skips the tracking event and
        // the listener.
        if (errorCode == 8201) {
            AdLogger.log("InterstitialAd", "" + errorCode);
        } else {
            EventTracker.getInstance().track("ActivityDes");
            if (listener != null) {
                listener.onFailed(errorCode, errorMsg);
            }
        }
    }

    @Override
    public final void onShow() {
        // The status moves from WILL_SHOW to SHOWING, so onAdShow fires at most once however often
        // onShow is called.
        if (adContext.status == AdStatus.WILL_SHOW) {
            adContext.status = AdStatus.SHOWING;
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    @Override
    public final void onClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onProgress(long progress) {
        // Seconds are converted to milliseconds, e.g. 15 s gives 15000 and progress 15000 closes
        // the ad as timed out. Missing video info or non-positive seconds give 0, which turns this
        // close off.
        long duration = adContext.adData.getVideoInfo() != null && adContext.adData.getVideoInfo().getDurationSeconds() > 0 ? adContext.adData.getVideoInfo().getDurationSeconds() * 1000L : 0;
        if (duration > 0 && progress >= duration) {
            adContext.closedByTimeout = true;
            closeAd();
        }
        // The skip button appears once progress reaches 3000 in the same unit, except when
        // orientation is 2.
        if (adContext.adData.getOrientation() != 2 && progress >= 3000) {
            AdViewUtils.showSkipButton(adView);
        }
    }

    @Override
    public final void onSkip() {
        closeAd();
    }

    @Override
    public final void launchAdActivity(Activity activity) {
        // The show is prepared before the activity is checked, so even a failed launch has run
        // prepareShow.
        adContext.prepareShow();
        // A missing or finishing activity is replaced by the app context, if that context is an
        // Activity.
        if (activity == null || activity.isFinishing()) {
            Context context = AppContextHolder.getInstance().getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        if (activity != null && !activity.isFinishing()) {
            // API level O gets the Oreo variants, and orientation 2 switches to the landscape
            // classes.
            Class activityClass = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? AdOreoActivity.class : AdActivity.class;
            if (adContext.adData.getOrientation() == 2) {
                activityClass = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? AdOreoLandscapeActivity.class : AdLandscapeActivity.class;
            }
            Intent intent = new Intent(activity, activityClass);
            // Only the uuid travels in the intent.
            intent.putExtra("uuid", adContext.uuid);
            activity.startActivity(intent);
            // Passing 0 for both resources turns off the transition animation.
            activity.overridePendingTransition(0, 0);
        } else {
            // With no usable activity, 8198 reaches the listener through onError and is also
            // reported with the uuid and code id.
            int errorCode = 8198;
            onError(errorCode, "");
            Validation.reportAdError(adContext.uuid, adParams.getCodeId(), errorCode, "");
        }
    }

    @Override
    public final void destroy() {
        AdViewUtils.destroyView(adView);
        adContext.release();
    }

    @Override
    public final void checkAutoClose() {
        // Auto-close needs all of these: end card shown, video started, video type 1, and a
        // landing type other than APP_DOWNLOAD.
        if (endCardShown && videoStarted && adContext.adData.getVideoInfo() != null && adContext.adData.getVideoInfo().getType() == 1 && adContext.ldpType != AdLdpType.APP_DOWNLOAD) {
            closeAd();
        }
    }

    @Override
    public final void loadAndRender(ViewGroup container, Activity activity) {
        // A render failure takes precedence over an earlier onFailed.
        if (adContext.status == AdStatus.RENDER_FAIL) {
            onError(8197, "");
        } else if (hasError) {
            onError(8198, "");
        } else {
            super.loadAndRender(container, activity);
            this.activity = activity;
        }
    }

    @Override
    public final void reportError(int errorCode, String message) {
        onError(errorCode, message);
    }

    @Override
    public final void onAdEnd() {
        onReadyChanged(true);
    }

    @Override
    public final void onEndCardShow() {
        endCardShown = true;
    }

    @Override
    public final void onVideoStart() {
        videoStarted = true;
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        hasError = true;
        onReadyChanged(false);
    }

    private void closeAd() {
        // Does nothing once the context status is DESTROYED. Otherwise it finishes the activity,
        // closes the context and destroys views before telling the listener.
        if (adContext.status != AdStatus.DESTROYED) {
            if (activity != null) {
                activity.finish();
            }
            adContext.onClose();
            destroy();
            if (listener != null) {
                listener.onAdDismiss();
            }
        }
    }
}
