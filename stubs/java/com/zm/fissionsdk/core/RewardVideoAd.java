/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) rewarded video ad: the reward is verified
 * when the video plays to its end, and refused when the ad is closed before.
 */
package com.zm.fissionsdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionRewardVideo;

public final class RewardVideoAd extends FullScreenAd<IFissionRewardVideo.RewardVideoInteractionListener>
        implements IFissionRewardVideo {

    RewardVideoAd(FissionSlot slot) {
        super(slot);
    }

    @Override
    public void setRewardInteractionListener(RewardVideoInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showReward(Activity activity) {
        showIn(activity, Color.rgb(191, 54, 12), false);
    }

    @Override
    void onVideoComplete() {
        if (listener == null) return;
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, new Bundle());
    }

    @Override
    void onClose() {
        if (listener != null && !videoCompleted) listener.onRewardVerify(false, 0, new Bundle());
        super.onClose();
    }
}
