/*
 * Stand-in for the mediation SDK's (com.anythink) splash dismiss info: how the splash ended.
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    final int dismissType;
    final IATSplashEyeAd atSplashEyeAd;

    public ATSplashAdExtraInfo(int dismissType, IATSplashEyeAd atSplashEyeAd) {
        this.dismissType = dismissType;
        this.atSplashEyeAd = atSplashEyeAd;
    }

    public int getDismissType() {
        return dismissType;
    }

    public IATSplashEyeAd getAtSplashEyeAd() {
        return atSplashEyeAd;
    }
}
