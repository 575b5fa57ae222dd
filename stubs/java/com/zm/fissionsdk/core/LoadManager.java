/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) ad loading: each request that names a slot
 * of the called format fills with the slot's count of placeholder ads, whose material is cached at
 * once. Results come on the main thread.
 */
package com.zm.fissionsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class LoadManager implements IFissionLoadManager {
    static final int NATIVE = 1, SPLASH = 2, INTERSTITIAL = 3, REWARD_VIDEO = 5;

    static final Handler main = new Handler(Looper.getMainLooper());
    volatile Context appContext;

    public void start(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void loadNative(FissionSlot slot, NativeLoadListener listener) {
        main.post(() -> {
            List<NativeAd> ads = fill(slot, NATIVE, listener::onError, NativeAd::new);
            if (ads != null) listener.onLoad(new ArrayList<>(ads));
        });
    }

    @Override
    public void loadInterstitial(FissionSlot slot, InterstitialLoadListener listener) {
        load(slot, INTERSTITIAL, listener, InterstitialAd::new);
    }

    @Override
    public void loadRewardVideo(FissionSlot slot, RewardVideoLoadListener listener) {
        load(slot, REWARD_VIDEO, listener, RewardVideoAd::new);
    }

    @Override
    public void loadSplash(FissionSlot slot, AsyncSplashLoadListener listener) {
        load(slot, SPLASH, listener, SplashAd::new);
    }

    <T extends FissionAd> void load(FissionSlot slot, int slotType, MaterialLoadListener<? super T> listener,
                                    Function<FissionSlot, T> create) {
        main.post(() -> {
            List<T> ads = fill(slot, slotType, listener::onError, create);
            if (ads == null) return;
            listener.onLoad(new ArrayList<>(ads));
            for (T ad : ads) ad.materialCached = true;
            listener.onMaterialCached();
        });
    }

    interface ErrorSink {
        void onError(int code, String message);
    }

    <T extends FissionAd> List<T> fill(FissionSlot slot, int slotType, ErrorSink error, Function<FissionSlot, T> create) {
        if (appContext == null) {
            error.onError(40100, "sdk is not started");
        } else if (TextUtils.isEmpty(slot.slotId)) {
            error.onError(40101, "slot id is empty");
        } else if (slot.slotType != slotType) {
            error.onError(40102, "slot type " + slot.slotType + " is not " + slotType);
        } else {
            List<T> ads = new ArrayList<>();
            // Each valid request fills at once with the slot's count of placeholder ads (a count
            // below one still gives one) in this stub, unlike a real ad load, which fetches ads
            // over the network and can come back late or with no fill.
            for (int i = 0; i < Math.max(slot.count, 1); i++) ads.add(create.apply(slot));
            return ads;
        }
        return null;
    }
}
