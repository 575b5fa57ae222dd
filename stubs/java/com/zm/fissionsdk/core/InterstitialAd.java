/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) interstitial ad.
 */
package com.zm.fissionsdk.core;

import android.app.Activity;
import android.graphics.Color;

import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionInterstitial;

public final class InterstitialAd extends FullScreenAd<IFissionInterstitial.InterstitialInteractionListener>
        implements IFissionInterstitial {

    InterstitialAd(FissionSlot slot) {
        super(slot);
    }

    @Override
    public void setInterstitialInteractionListener(InterstitialInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showInterstitial(Activity activity) {
        showIn(activity, Color.rgb(81, 45, 168), true);
    }
}
