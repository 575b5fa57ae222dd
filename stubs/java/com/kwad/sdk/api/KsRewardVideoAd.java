/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad) rewarded video: the show covers the activity with
 * the placeholder, plays, verifies the reward at the end and closes.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public class KsRewardVideoAd {
    final long posId;
    final int ecpm;
    RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify(Map<String, Object> extraInfo);

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    KsRewardVideoAd(long posId, int ecpm) {
        this.posId = posId;
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener showListener = listener;
        KsAdSDK.main.post(() -> {
            View cover = Placeholder.cover(activity);
            cover.setOnClickListener(v -> showListener.onAdClicked());
            showListener.onVideoPlayStart();
            // The real SDK lets a viewer skip or fail playback; this stub never calls
            // onVideoSkipToEnd or onVideoPlayError and always verifies the reward after the fixed
            // wait.
            KsAdSDK.main.postDelayed(() -> {
                showListener.onRewardVerify();
                showListener.onVideoPlayEnd();
                Placeholder.remove(cover);
                showListener.onPageDismiss();
            }, Placeholder.PLAY_MS);
        });
    }
}
