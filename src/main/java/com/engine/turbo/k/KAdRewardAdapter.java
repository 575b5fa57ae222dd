/*
 * Loads and shows rewarded video ads from KsAdSDK for a mediation framework, which drives it
 * through the CustomRewardVideoAdapter callbacks. A load reads app_id and unit_id from the server
 * extras and asks KAdSdkManager to make the SDK ready; only after that succeeds does startLoad
 * request ads. The first ad returned is kept in rewardVideoAd and adReady is set. In bidding mode
 * the ad's eCPM is reported as a bid; otherwise the load listener is told the cache is loaded.
 * show then attaches a listener that forwards click, close, play and reward events to
 * mImpressionListener, and plays the ad.
 */
package com.engine.turbo.k;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Map;

public class KAdRewardAdapter extends CustomRewardVideoAdapter {
    /**
     * Cleared at the start of every load and set only when an ad list with at least one item
     * arrives; the framework reads it through isAdReady.
     */
    public boolean adReady;
    public String appId = "";
    public String unitId = "";
    /**
     * Set by startBiddingRequest and never cleared in this class, so once this instance has bid,
     * every later load on it reports a bid instead of a cache-loaded event.
     */
    public boolean bidding = false;
    /**
     * Holds the first ad from the last successful load; show plays it and destory drops it.
     */
    public KsRewardVideoAd rewardVideoAd;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;

    @Override
    public void destory() {
        // With the reference gone, a later show takes its null branch instead of playing this ad.
        rewardVideoAd = null;
    }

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
    public void loadCustomNetworkAd(Context context, Map<String, Object> mediationServerExtras, Map<String, Object> mediationLocalExtras) {
        // startBiddingRequest and a plain load both run through this one path.
        performLoadCustomNetworkAd(context, mediationServerExtras, mediationLocalExtras);
    }

    /**
     * Both keys must be present, but their values are not checked for emptiness. An empty unit_id
     * passes here and fails later, when startLoad parses it. The outcome arrives asynchronously
     * through notifyATLoadFail, the bidding listener or the load listener.
     */
    public void performLoadCustomNetworkAd(Context context, Map<String, Object> mediationServerExtras, Map<String, Object> mediationLocalExtras) {
        if (mediationServerExtras.containsKey("app_id") && mediationServerExtras.containsKey("unit_id")) {
            this.context = context;
            appId = (String) mediationServerExtras.get("app_id");
            unitId = (String) mediationServerExtras.get("unit_id");

            // Reset before initializing, so isAdReady reports false while this new request is
            // pending, even if an earlier load succeeded.
            adReady = false;
            // Once the shared manager has started the SDK, it calls onSuccess at once, so
            // startLoad then runs synchronously inside this call.
            KAdSdkManager.getInstance().initialize(context.getApplicationContext(), mediationServerExtras, new KAdSdkManager.InitCallback() {

                @Override
                public void onFail(String msg) {
                    Log.e("KAdRewardAdapter", "onStartFailed:" + msg.toString());
                    // The code is an empty string because the manager's callback carries only a
                    // message.
                    notifyATLoadFail("", msg);
                }

                @Override
                public void onSuccess() {
                    startLoad();
                }
            });
        } else {
            notifyATLoadFail(String.valueOf(65331), "应用id或广告位id为空，请检查聚合后台下发配置!");
        }
    }



    @Override
    public void show(Activity activity) {
        if (rewardVideoAd == null) {
            notifyATLoadFail("", "暂无可用激励广告，请等待缓存加载或者重新刷新");
            return;
        }
        // A fresh listener is set on each show, and every forward is guarded against a null
        // mImpressionListener.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(code), "激励视频广告播放出错");
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onVideoPlayStart() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            // Skipping to the end leaves the page on screen: the close comes with onPageDismiss.
            @Override
            public void onVideoSkipToEnd(long l) {
            }

            @Override
            public void onRewardVerify(Map map) {

            }

            // Only this no-argument variant grants the reward; the map, extra and step variants do
            // nothing.
            @Override
            public void onRewardVerify() {
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onExtraRewardVerify(int i) {

            }

            @Override
            public void onRewardStepVerify(int i, int i1) {
            }
        });
        // A default play config is built, with no options set.
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                .build();
        rewardVideoAd.showRewardVideoAd(activity, playConfig);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> mediationServerExtras, Map<String, Object> mediationLocalExtras, ATBiddingListener biddingListener) {
        // Setting bidding before the load makes the load callback report an eCPM bid instead of a
        // cache-loaded event.
        bidding = true;
        loadCustomNetworkAd(context, mediationServerExtras, mediationLocalExtras);
        return true;
    }

    public void startLoad() {
        // unitId must parse as a long. A non-numeric value throws, and the outer catch fails the
        // load.
        try {
            //创建广告请求参数KsScene，unitId为广告位id
            KsScene.Builder scene = new KsScene.Builder(Long.parseLong(unitId));
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            // Results come back later through this listener; anything thrown while building or
            // sending the request reaches the outer catch.
            loadManager.loadRewardVideoAd(scene.build(), new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.e("KAdRewardAdapter", "onStartSuccess   " + "onError     " + msg + "-----          ");
                    notifyATLoadFail(String.valueOf(code), msg);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    try {
                        // A null or empty list counts as no fill and fails the load.
                        if (list == null || list.isEmpty()) {
                            notifyATLoadFail("", "无广告返回");
                            return;
                        } else {
                            Log.e("anythink", "onStartSuccess   " + "onRewardVideoAdLoad     " + "success");
                        }
                        adReady = true;
                        // Only the first ad is kept; any others in the list are ignored.
                        rewardVideoAd = list.get(0);

                        //bidding
                        if (bidding) {
                            if (mBiddingListener != null) {
                                if (rewardVideoAd != null) {
                                    // The eCPM becomes the bid price in RMB cents, so an eCPM of
                                    // 150 bids 150 cents. The current millisecond time is passed
                                    // as a string alongside it.
                                    int ecpm = rewardVideoAd.getECPM();
                                    Log.e("KAdRewardAdapter", "onStartSuccess   " + "onRewardVideoAdLoad     " + "ecpm-----          " + ecpm);
                                    mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(
                                            ecpm,
                                            System.currentTimeMillis() + "",
                                            null, ATAdConst.CURRENCY.RMB_CENT), null);
                                } else {
                                    notifyATLoadFail("", "KAd: RewardVideoAd had been destroy.");
                                }
                            }
                        } else {
                            // Without bidding, a successful load is reported only through the
                            // cache-loaded event, and only if a load listener is set.
                            if (mLoadListener != null) {
                                mLoadListener.onAdCacheLoaded();
                            }
                        }
                    } catch (Throwable ignored) {

                    }
                }

                @Override
                public void onRewardVideoResult(List list) {
                }
            });
        } catch (Throwable e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null on.
            notifyATLoadFail("", String.valueOf(e.getMessage()));
        }
    }
}
