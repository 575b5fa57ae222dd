/*
 * Stand-in for the mediation SDK's (com.anythink) auto-loaded interstitials: each added placement
 * keeps one ATInterstitial loaded, and loads the next after each show closes.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATInterstitialAutoAd {
    static final Map<String, ATInterstitial> ads = new HashMap<>();
    static final Handler main = new Handler(Looper.getMainLooper());

    /** Safe from any thread: the loads start on the main thread. */
    public static void addPlacementId(String... placementIds) {
        main.post(() -> {
            for (String placementId : placementIds) {
                if (!ads.containsKey(placementId)) load(placementId, null);
            }
        });
    }

    public static boolean isAdReady(String placementId) {
        ATInterstitial ad = ads.get(placementId);
        return ad != null && ad.isAdReady();
    }

    /**
     * This stub ignores the scenario argument and gives no callback when no ad is ready; the
     * mediation SDK uses the scenario to attribute the show.
     */
    public static void show(Activity activity, String placementId, String scenario, ATInterstitialAutoEventListener listener) {
        ATInterstitial ad = ads.get(placementId);
        if (ad == null || !ad.isAdReady()) return;
        ad.setAdListener(new Listener(placementId, listener));
        ad.show(activity);
    }

    static void load(String placementId, ATInterstitialAutoEventListener listener) {
        ATInterstitial ad = new ATInterstitial(ATSDK.getContext(), placementId);
        ads.put(placementId, ad);
        ad.setAdListener(new Listener(placementId, listener));
        ad.load();
    }

    static final class Listener implements ATInterstitialListener {
        final String placementId;
        final ATInterstitialAutoEventListener listener;

        Listener(String placementId, ATInterstitialAutoEventListener listener) {
            this.placementId = placementId;
            this.listener = listener;
        }

        @Override public void onInterstitialAdLoaded() {}
        @Override public void onInterstitialAdLoadFail(AdError error) {}
        @Override public void onInterstitialAdClicked(ATAdInfo adInfo) {}
        @Override public void onInterstitialAdVideoStart(ATAdInfo adInfo) {}
        @Override public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {}
        @Override public void onInterstitialAdVideoError(AdError error) {}

        @Override
        public void onInterstitialAdShow(ATAdInfo adInfo) {
            if (listener != null) listener.onInterstitialAdShow(adInfo);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo adInfo) {
            if (listener != null) listener.onInterstitialAdClose(adInfo);
            load(placementId, null);
        }
    }
}
