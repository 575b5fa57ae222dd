/*
 * Bridges the KsAdSDK interstitial ad to the mediation layer's CustomInterstitialAdapter. A load,
 * whether plain or started by startBiddingRequest, reads app_id and unit_id from serverExtra and
 * initializes the SDK through KAdSdkManager. On success it calls startLoad, which requests
 * interstitials for the numeric unit id. The first returned ad is kept in ksAd and adReady is set.
 * A bidding load reports that ad's eCPM as a bid, while a plain load signals a cached load. show
 * attaches a listener that forwards clicks, shows, page dismissal and video events to the
 * impression listener, then plays the ad.
 */
package com.engine.turbo.k;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Map;

public class KAdInterstitialAdapter extends CustomInterstitialAdapter {

    /**
     * Both start empty and are refilled from serverExtra on each load; unitId is also the
     * placement id and must parse as a long in startLoad.
     */
    public String appId = "";
    public String unitId = "";

    /**
     * Reset to false at the start of each load and set true only when onInterstitialAdLoad
     * receives a non-empty list.
     */
    public boolean adReady;
    public KsInterstitialAd ksAd;

    /**
     * 为bidding请求时，会调用startBiddingRequest方法
     */
    public boolean biddingRequested;

    @Override
    public String getNetworkName() {
        return KAdSdkManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return KAdSdkManager.getInstance().getSdkVersion();
    }

    @Override
    public boolean isAdReady() {
        return adReady;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Both keys must be present, and their values are cast to String.
        if (serverExtra.containsKey("app_id") && serverExtra.containsKey("unit_id")) {
            appId = (String) serverExtra.get("app_id");
            unitId = (String) serverExtra.get("unit_id");

            adReady = false;
            // Loading waits for SDK initialization: startLoad runs only from onSuccess, while a
            // failure reports the initializer's message with an empty code.
            KAdSdkManager.getInstance().initialize(context.getApplicationContext(), serverExtra, new KAdSdkManager.InitCallback() {
                @Override
                public void onSuccess() {
                    Log.e("KAdInterstitialAdapter", "onStartSuccess");
                    startLoad();
                }

                @Override
                public void onFail(String error) {
                    Log.e("KAdInterstitialAdapter", "onStartFailed:" + error.toString());
                    notifyATLoadFail("", error);
                }
            });
        } else {
            notifyATLoadFail(String.valueOf(65331), "应用id或广告位id为空，请检查聚合后台下发配置!");
        }
    }

    @Override
    public void show(Activity activity) {
        // Without a stored ad, nothing is shown and the failure goes out through the load-fail
        // path.
        if (ksAd == null) {
            notifyATLoadFail("", "暂无可用插屏广告，请等待缓存加载或者重新刷新");
            return;
        }
        ksAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onAdClosed() {

            }

            // Close is reported on page dismissal rather than in onAdClosed, which does nothing.
            @Override
            public void onPageDismiss() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }

            @Override
            public void onSkippedAd() {

            }

            @Override
            public void onVideoPlayEnd() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdVideoEnd();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (mImpressListener != null) {
                    // Only the SDK's code is forwarded; the extra value is dropped and a fixed
                    // message is used.
                    mImpressListener.onInterstitialAdVideoError(String.valueOf(code), "插屏广告播放出错");
                }
            }

            @Override
            public void onVideoPlayStart() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdVideoStart();
                }
            }
        });
        // Plays the ad with a KsVideoPlayConfig built with no options set.
        ksAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().build());
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Set before loading so onInterstitialAdLoad routes the result to the bidding listener;
        // nothing here resets it, so it stays set for later loads on this adapter.
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        // Returns true at once; the bid result arrives later from startLoad through
        // mBiddingListener.
        return true;
    }

    public void startLoad() {
        try {
            // The scene is keyed by the unit id as a long; for example, "123" becomes 123L.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(unitId));
            KsAdSDK.getLoadManager().loadInterstitialAd(builder.build(), new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String message) {
                    notifyATLoadFail(String.valueOf(code), message);
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    try {
                        if (list == null || list.isEmpty()) {
                            notifyATLoadFail("", "无广告返回");
                            return;
                        }
                        adReady = true;
                        // Only the first ad in the list is kept, and any others are ignored.
                        ksAd = list.get(0);

                        if (biddingRequested) {
                            if (mBiddingListener != null) {
                                if (ksAd != null) {
                                    // The eCPM becomes the bid price in RMB cents, with the
                                    // current millisecond time as a string and no cache object.
                                    double price = ksAd.getECPM();
                                    mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, System.currentTimeMillis() + "", null, ATAdConst.CURRENCY.RMB_CENT), null);
                                } else {
                                    notifyATLoadFail("", "KAd: InterstitialAd had been destroy.");
                                }
                            }
                        } else {
                            if (mLoadListener != null) {
                                // A non-bidding load reports success once the ad is stored.
                                mLoadListener.onAdCacheLoaded();
                            }
                        }
                    } catch (Throwable e) {

                    }

                }
            });
        } catch (Throwable e) {
            // A unit id that is not a number, or a request that cannot start, fails the load.
            notifyATLoadFail("", String.valueOf(e.getMessage()));
        }
    }
}
