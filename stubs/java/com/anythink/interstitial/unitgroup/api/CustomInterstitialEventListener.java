/*
 * Stand-in for the mediation SDK's (com.anythink) listener an interstitial adapter reports its
 * show events to.
 */
package com.anythink.interstitial.unitgroup.api;

import android.content.Context;

import com.anythink.core.api.ATNetworkConfirmInfo;

public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(String errorCode, String errorMsg);

    void onDownloadConfirm(Context context, ATNetworkConfirmInfo networkConfirmInfo);
}
