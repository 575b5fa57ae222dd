/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad) load manager: once the SDK has started, a load
 * fills its slot with one placeholder ad whose eCPM (RMB cents) is the system property
 * "kwad.ecpm" (1000 by default); before the start it fails. Answers come on the main thread.
 */
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    public static final int ERROR_NOT_STARTED = 40003;

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    /**
     * Real ads get their eCPM from the server; here each is read from the property at load, and a
     * missing or non-integer value gives 1000.
     */
    static int ecpm() {
        return Integer.getInteger("kwad.ecpm", 1000);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        KsAdSDK.main.post(() -> {
            if (!KsAdSDK.started) {
                listener.onError(ERROR_NOT_STARTED, "SDK not started");
                return;
            }
            // Every started load fills exactly one ad, while the real SDK can return none.
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId, ecpm()));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        KsAdSDK.main.post(() -> {
            if (!KsAdSDK.started) {
                listener.onError(ERROR_NOT_STARTED, "SDK not started");
                return;
            }
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(scene.posId, ecpm()));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        KsAdSDK.main.post(() -> {
            if (!KsAdSDK.started) {
                listener.onError(ERROR_NOT_STARTED, "SDK not started");
                return;
            }
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene.posId, ecpm())));
        });
    }
}
