/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) interstitial ad.
 */
package com.zm.fissionsdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionInterstitial;

public final class InterstitialAd extends FullScreenAd implements IFissionInterstitial {
    InterstitialInteractionListener listener;

    InterstitialAd(FissionSlot slot) {
        super(slot);
    }

    @Override
    public void setInterstitialInteractionListener(InterstitialInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showInterstitial(Activity activity) {
        showIn(activity, Color.rgb(81, 45, 168));
    }

    @Override
    void onShow() {
        if (listener != null) listener.onShow();
    }

    @Override
    void onClick(View view) {
        if (listener != null) listener.onClick(view);
    }

    @Override
    void onVideoComplete() {
    }

    @Override
    void onClose() {
        if (listener != null) listener.onClose();
    }

    @Override
    void onShowFailed(int code, String message) {
        if (listener != null) listener.onShowFailed(code, message);
    }
}
