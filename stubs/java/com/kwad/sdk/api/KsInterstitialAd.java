/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad) interstitial: the show covers the activity with the
 * placeholder, plays its video and closes.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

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
        KsAdSDK.main.post(() -> {
            View cover = Placeholder.cover(activity);
            cover.setOnClickListener(v -> shown.onAdClicked());
            shown.onAdShow();
            shown.onVideoPlayStart();
            KsAdSDK.main.postDelayed(() -> {
                shown.onVideoPlayEnd();
                Placeholder.remove(cover);
                shown.onAdClosed();
                shown.onPageDismiss();
            }, Placeholder.PLAY_MS);
        });
    }
}
