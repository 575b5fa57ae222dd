/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) rewarded video ad.
 */
package com.zm.fissionsdk.api.interfaces;

import android.app.Activity;
import android.os.Bundle;

public interface IFissionRewardVideo extends IFission {

    void setRewardInteractionListener(RewardVideoInteractionListener listener);

    void showReward(Activity activity);

    interface RewardVideoInteractionListener extends IFission.ShowListener {
        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, Bundle extra);
    }
}
