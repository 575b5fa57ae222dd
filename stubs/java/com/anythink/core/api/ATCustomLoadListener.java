/*
 * Stand-in for the mediation SDK's (com.anythink) listener of an adapter's plain (waterfall) load.
 */
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdDataLoaded();

    void onAdCacheLoaded(BaseAd... baseAds);

    void onAdLoadError(String errorCode, String errorMsg);
}
