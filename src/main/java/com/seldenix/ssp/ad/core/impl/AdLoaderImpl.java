/*
 * Turns a load request for each ad format into a concrete ad object handed to a LoadListener.
 * Every format goes through loadAd, which records the slot id in the static CurrentSlot.slotId and
 * checks SDK init status and code id. It then sets the ad type on the shared SDKManager and waits
 * for both initialization and readiness. Only then does it create and load an AdContext. Load
 * results are re-posted through TaskDispatcher to a per-format callback, which wraps that
 * AdContext in the matching ad class. Failures found before loading are reported through
 * Validation and delivered on the caller's thread.
 */
package com.seldenix.ssp.ad.core.impl;

import android.text.TextUtils;

import logging.AdLogger;

import c1.CurrentSlot;

import com.seldenix.ssp.ad.core.base.type.AdType;
import com.seldenix.ssp.ad.core.internal.AppContextHolder;
import com.seldenix.ssp.ad.core.internal.TaskDispatcher;
import com.seldenix.ssp.ad.core.internal.SDKManager;
import com.seldenix.ssp.ad.core.internal.Validation;

import g1.AdLoader;
import api.AdParams;

import adcore.AdContext;

import r1.Callback;
import r1.ResultConsumer;

public final class AdLoaderImpl implements AdLoader {
    @Override
    public final void loadSplash(AdParams adParams, LoadListener listener) {
        // String concatenation logs a null adParams as "null" here, but loadAd calls methods on
        // adParams.
        AdLogger.log("", "" + adParams);
        loadAd(adParams, AdType.SPLASH, new Callback() {
            @Override
            public final void onSuccess(Object content) {
                // The cast holds because loadAd's success path passes the AdContext it created,
                // not the content it received.
                AdContext adContext = (AdContext) content;
                AbstractBaseAd splashAdImpl = new SplashAdImpl(adContext, adParams);
                // If either dimension is zero or negative, the ad is returned with no view built
                // yet, e.g. width 0 and height 600. With both dimensions positive, the view is
                // built up front, and a null adView after createAdView becomes failure 8197.
                if (adParams.getWidth() <= 0 || adParams.getHeight() <= 0) {
                    listener.onSuccess(splashAdImpl);
                } else {
                    splashAdImpl.createAdView(AppContextHolder.getInstance().getContext(), adParams.getWidth(), adParams.getHeight());
                    if (splashAdImpl.adView == null) {
                        listener.onFailed(8197, "");
                    } else {
                        listener.onSuccess(splashAdImpl);
                    }
                }
            }

            @Override
            public final void onFailed(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
            }
        });
    }

    @Override
    public final void loadInterstitial(AdParams adParams, LoadListener listener) {
        AdLogger.log("", "" + adParams);
        loadAd(adParams, AdType.INTERSTITIAL, new Callback() {
            @Override
            public final void onSuccess(Object content) {
                AdContext adContext = (AdContext) content;
                InterstitialAdImpl interstitialAdImpl = new InterstitialAdImpl(adContext, adParams);
                // A null listener makes the result silently dropped.
                if (listener != null) {
                    listener.onSuccess(interstitialAdImpl);
                }

            }

            @Override
            public final void onFailed(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMsg);
                }

            }
        });
    }

    @Override
    public final void loadNativeSelfRender(AdParams adParams, LoadListener listener) {
        loadAd(adParams, AdType.NATIVE_SELF_RENDER, new Callback() {
            @Override
            public final void onSuccess(Object content) {
                AdContext adContext = (AdContext) content;
                // Self-render requests are wrapped as TemplateNativeVideoAd.
                TemplateNativeVideoAd nativeVideoAd = new TemplateNativeVideoAd(adContext, adParams);
                listener.onSuccess(nativeVideoAd);
            }

            @Override
            public final void onFailed(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
                // The listener hears the failure before it is reported through Validation.
                Validation.reportError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public final void loadNative(AdParams adParams, LoadListener listener) {
        AdLogger.log("", "" + adParams);
        // Native ads need a positive width before anything else runs. Width 0 reports 4099 and
        // returns without calling loadAd, so CurrentSlot.slotId is left unchanged.
        if (adParams.getWidth() <= 0) {
            int errorCode = 4099;
            Validation.reportError(errorCode, "");
            if (listener != null) {
                listener.onFailed(errorCode, "");
            }

        } else {
            loadAd(adParams, AdType.NATIVE, new Callback() {
                @Override
                public final void onSuccess(Object content) {
                    AdContext adContext = (AdContext) content;
                    NativeExpressAdImpl nativeExpressAdImpl = new NativeExpressAdImpl(adContext, adParams);
                    if (listener != null) {
                        listener.onSuccess(nativeExpressAdImpl);
                    }

                }

                @Override
                public final void onFailed(int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onFailed(errorCode, errorMsg);
                    }

                }
            });
        }
    }

    @Override
    public final void loadReward(AdParams adParams, LoadListener listener) {
        loadAd(adParams, AdType.REWARD, new Callback() {
            @Override
            public final void onSuccess(Object content) {
                AdContext adContext = (AdContext) content;
                RewardAd rewardAd = new RewardAd(adContext, adParams);
                listener.onSuccess(rewardAd);
            }

            @Override
            public final void onFailed(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
                Validation.reportError(errorCode, errorMsg);
            }
        });
    }

    public final void loadAd(final AdParams adParams, final AdType adType, final Callback callback) {
        // The slot id is stored before any validation, so requests rejected below still update it.
        CurrentSlot.slotId = adParams.getSlotId();
        // Init error is checked first (4097), then the code id (4098). TextUtils.isEmpty treats
        // null and "" alike. Both failures call the callback synchronously.
        if (SDKManager.getInstance().getInitStatus() == SDKManager.InitStatus.Error) {
            int errorCode = 4097;
            Validation.reportError(errorCode, "");
            callback.onFailed(errorCode, "");

        } else if (TextUtils.isEmpty(adParams.getCodeId())) {
            int errorCode = 4098;
            Validation.reportError(errorCode, "");
            callback.onFailed(errorCode, "");

        } else {
            // The ad type is set on the SDKManager singleton before waiting for initialization.
            SDKManager.getInstance().setAdType(adType);
            SDKManager.getInstance().whenInitialized(new ResultConsumer() {
                @Override
                public final void accept(Object result) {
                    // Loading is gated twice, first by whenInitialized and then by runWhenReady.
                    // The result value is ignored.
                    SDKManager.getInstance().runWhenReady(() -> loadAdInternal(adParams, adType, callback));
                }

                public final void loadAdInternal(AdParams adParams, AdType adType, Callback callback) {
                    // A fresh AdContext is made per request, and this same object, not the load
                    // content, is what the callback receives.
                    final AdContext adContext = new AdContext(adParams, adType);
                    adContext.load(new Callback() {
                        @Override
                        public final void onSuccess(Object content) {
                            // Outcomes are re-posted through TaskDispatcher, so per-format
                            // callbacks run where that dispatcher runs tasks rather than where
                            // adContext.load finished.
                            TaskDispatcher.getInstance().post(() -> notifySuccess(callback, adContext));
                        }

                        @Override
                        public final void onFailed(int errorCode, String errorMsg) {
                            TaskDispatcher.getInstance().post(() -> notifyFailed(callback, errorCode, errorMsg));
                        }

                        public static void notifySuccess(Callback callback, AdContext adContext) {
                            callback.onSuccess(adContext);
                        }

                        public static void notifyFailed(Callback callback, int errorCode, String errorMsg) {
                            callback.onFailed(errorCode, errorMsg);
                        }
                    });
                }
            });

        }
    }
}
