/*
 * A TemplateAd's answer to its load: it keeps the result, stamps the load time and the time the ad
 * stays valid (read by the show's expiry check), and tells the listener that the ad and its
 * resources are ready.
 */
package com.zenvero.qualarel.mob.ad;

import p8.AdResult;
import z8.AdConfig;

public class LoadCallback {
    final TemplateAd ad;

    public LoadCallback(TemplateAd ad) {
        this.ad = ad;
    }

    public void onLoaded(AdResult result) {
        if (ad.destroyed) return;
        ad.adResult = result;
        ad.loadTime = System.currentTimeMillis();
        ad.loadTimeout = AdConfig.adExpireMillis;
        ad.loaded = true;
        if (ad.adListener != null) ad.adListener.onAdLoaded(ad);
        if (ad.adListener != null) ad.adListener.onResourceReady();
    }
}
