/*
 * Stand-in for the mediation SDK's (com.anythink) listener of an auto-loaded interstitial's show.
 */
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;

public interface ATInterstitialAutoEventListener {
    void onInterstitialAdShow(ATAdInfo adInfo);

    void onInterstitialAdClose(ATAdInfo adInfo);
}
