/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) loader of the four ad formats.
 */
package com.zm.fissionsdk.api.interfaces;

import com.zm.fissionsdk.api.FissionSlot;

import java.util.List;

public interface IFissionLoadManager {

    void loadNative(FissionSlot slot, NativeLoadListener listener);

    void loadInterstitial(FissionSlot slot, InterstitialLoadListener listener);

    void loadRewardVideo(FissionSlot slot, RewardVideoLoadListener listener);

    void loadSplash(FissionSlot slot, AsyncSplashLoadListener listener);

    interface NativeLoadListener {
        void onLoad(List<IFissionNative> ads);

        void onError(int code, String message);
    }

    /** A load of a full-screen format: the ads, then their material cached (or failed). */
    interface MaterialLoadListener<T> {
        void onLoad(List<T> ads);

        void onError(int code, String message);

        void onMaterialCached();

        void onMaterialCacheFailed(int code, String message);
    }

    interface InterstitialLoadListener extends MaterialLoadListener<IFissionInterstitial> {
    }

    interface RewardVideoLoadListener extends MaterialLoadListener<IFissionRewardVideo> {
    }

    interface AsyncSplashLoadListener extends MaterialLoadListener<IFissionSplash> {
    }
}
