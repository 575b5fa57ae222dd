/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad) interstitial: the show opens a screen of its own
 * (standin.AdScreenActivity) with the placeholder and a close control, plays its video and closes
 * with the screen at its end or at the close control, whatever becomes of the activity that asked
 * for it.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        final AdInteractionListener showListener = listener;
        AdScreenActivity.open(activity, screen -> {
            View cover = Placeholder.cover(screen);
            cover.setOnClickListener(v -> showListener.onAdClicked());
            Runnable close = () -> {
                screen.finish();
                showListener.onAdClosed();
                showListener.onPageDismiss();
            };
            Runnable end = () -> {
                showListener.onVideoPlayEnd();
                close.run();
            };
            TextView closeControl = new TextView(screen);
            closeControl.setText("关闭");
            closeControl.setTextColor(Color.WHITE);
            closeControl.setOnClickListener(v -> {
                KsAdSDK.main.removeCallbacks(end);
                close.run();
            });
            ((ViewGroup) screen.getWindow().getDecorView()).addView(closeControl, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            showListener.onAdShow();
            showListener.onVideoPlayStart();
            KsAdSDK.main.postDelayed(end, Placeholder.PLAY_MS);
        });
    }
}
