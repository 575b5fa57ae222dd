/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad) interstitial: the show opens a screen of its own
 * (standin.AdScreenActivity) with the placeholder, plays its video and closes with the screen,
 * whatever becomes of the activity that asked for it.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import standin.AdScreenActivity;

public class KsInterstitialAd {
    final long posId;
    final int ecpm;
    AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }

    KsInterstitialAd(long posId, int ecpm) {
        this.posId = posId;
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final AdInteractionListener shown = listener;
        AdScreenActivity.open(activity, screen -> {
            View cover = Placeholder.cover(screen);
            cover.setOnClickListener(v -> shown.onAdClicked());
            shown.onAdShow();
            shown.onVideoPlayStart();
            KsAdSDK.main.postDelayed(() -> {
                shown.onVideoPlayEnd();
                screen.finish();
                shown.onAdClosed();
                shown.onPageDismiss();
            }, Placeholder.PLAY_MS);
        });
    }
}
