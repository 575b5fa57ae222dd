/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) interstitial ad.
 */
package com.zm.fissionsdk.api.interfaces;

import android.app.Activity;

public interface IFissionInterstitial extends IFission {

    void setInterstitialInteractionListener(InterstitialInteractionListener listener);

    void setVideoListener(IFission.VideoListener listener);

    void showInterstitial(Activity activity);

    interface InterstitialInteractionListener extends IFission.ShowListener {
    }
}
