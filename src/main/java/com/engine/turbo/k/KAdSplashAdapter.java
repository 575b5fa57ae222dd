/*
 * Loads and shows splash ads from KsAdSDK for a mediation framework through CustomSplashAdapter. A
 * load rejects a missing or empty app_id or unit_id, then has the SDK made ready through
 * KAdSdkManager. On success it calls startLoadAd, which stores the returned ad and reports either
 * an eCPM bid or a cache-loaded event. show checks the container and readiness, then posts
 * renderSplashView to the container's queue. There the ad's view replaces the container's
 * children, and the ad's callbacks are forwarded to mImpressionListener as show, click, failure
 * and dismiss events.
 */
package com.engine.turbo.k;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ErrorCode;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.Map;

public class KAdSplashAdapter extends CustomSplashAdapter {
    public String unitId;
    public String appId;
    public KsSplashScreenAd splashAd;
    /**
     * False from the start of each load until an ad is delivered; show does nothing while it is
     * false.
     */
    public boolean adReady;
    /**
     * Set by startBiddingRequest and never reset in this class, so later loads on this instance
     * also report bids.
     */
    public boolean bidding = false;

    @Override
    public void destory() {
        // With splashAd cleared, show returns without rendering, and a render already posted skips
        // its work.
        splashAd = null;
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
        // getStringFromMap is used for both keys, and TextUtils.isEmpty then rejects a null value
        // and an empty string alike.
        appId = ATInitMediation.getStringFromMap(mediationServerExtras, "app_id");
        unitId = ATInitMediation.getStringFromMap(mediationServerExtras, "unit_id");
        // Cleared before validation, so even a rejected load leaves isAdReady false.
        adReady = false;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            notifyATLoadFail("", "KAd appid or unitId is empty.");
            return;
        }

        // The request starts only after the manager reports the SDK has started; if it already
        // has, startLoadAd runs synchronously inside this call.
        KAdSdkManager.getInstance().initialize(context.getApplicationContext(), mediationServerExtras, new KAdSdkManager.InitCallback() {

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("", msg);
            }

            @Override
            public void onSuccess() {
                startLoadAd();
            }
        });
    }


    @Override
    public void show(Activity activity, ViewGroup parent) {
        // A null container ends the show at once. Dismiss type 99 is set, then a show failure and
        // a dismiss are reported in that order, but only when an impression listener exists.
        if (parent == null) {
            if (mImpressionListener != null) {
                mDismissType = 99;
                mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "Container is null"));
                mImpressionListener.onSplashAdDismiss();
            }
            return;
        }
        // Without a loaded ad, show returns quietly and sends no listener event.
        if (!adReady || splashAd == null) {
            return;
        }
        // Rendering is posted to the container's message queue, so it runs on the main thread
        // after the current work. The runnable checks splashAd again because destory may clear it
        // before the post runs.
        parent.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (splashAd != null) {
                        renderSplashView(activity, splashAd, parent);
                    }
                } catch (Throwable e) {
                    // An exception escaping the render becomes the same failure-then-dismiss pair
                    // as a missing container, with its own message.
                    if (mImpressionListener != null) {
                        mDismissType = 99;
                        mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "K Splash show with exception"));
                        mImpressionListener.onSplashAdDismiss();
                    }
                }
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        bidding = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    public void startLoadAd() {
        // The unit id string is parsed into the long that KsScene.Builder takes, so "12345"
        // becomes 12345L.
        try {
            //创建广告请求参数KsScene，unitId为广告位id
            KsScene scene = new KsScene.Builder(Long.parseLong(unitId)).build();
            KsLoadManager manager = KsAdSDK.getLoadManager();
            //请求开屏广告
            manager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    notifyATLoadFail(String.valueOf(code), msg);
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    try {
                        adReady = true;
                        splashAd = ksSplashScreenAd;
                        //bidding
                        if (bidding) {
                            if (mBiddingListener != null) {
                                if (splashAd != null) {
                                    // The eCPM becomes the bid as a double priced in RMB cents, so
                                    // a value of 150 bids 150 cents. The current millisecond time
                                    // is passed as a string alongside it.
                                    double ecpm = splashAd.getECPM();
                                    mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(
                                            ecpm,
                                            System.currentTimeMillis() + "",
                                            null, ATAdConst.CURRENCY.RMB_CENT), null);
                                } else {
                                    notifyATLoadFail("", "KAd: SplashAD had been destroy.");
                                }
                            }
                        } else {
                            // Without bidding, the load result is reported only as the
                            // cache-loaded event.
                            if (mLoadListener != null) {
                                mLoadListener.onAdCacheLoaded();
                            }
                        }
                    } catch (Throwable ignored) {

                    }
                }
            });
        } catch (Throwable e) {
            // A unit id that is not a number, or a request that cannot start, fails the load.
            notifyATLoadFail("", String.valueOf(e.getMessage()));
        }
    }

    /**
     * 获取开屏广告视图并添加到容器
     */
    public final void renderSplashView(Activity context, KsSplashScreenAd ksSplashScreenAd, ViewGroup container) {
        try {

            // getView binds this interaction listener, so every event for the shown splash is
            // forwarded from here to mImpressionListener.
            View view = ksSplashScreenAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdClicked();
                    }
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    // A show error is reported as a failure and then a dismiss, the same order
                    // show uses.
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode(String.valueOf(code), "", extra));
                        mImpressionListener.onSplashAdDismiss();
                    }
                }

                // The natural end and a skip both close the splash the same way, with a single
                // dismiss event.
                @Override
                public void onAdShowEnd() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdDismiss();
                    }
                }

                @Override
                public void onAdShowStart() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdShow();
                    }
                }

                @Override
                public void onSkippedAd() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdDismiss();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                }
            });
            // When getView returns null, the container is left untouched.
            if (view != null) {
                // Existing children are removed first so the splash view is the only child, and
                // MATCH_PARENT makes it fill the container.
                container.removeAllViews();
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(view);
            }
        } catch (Throwable ignored) {

        }
    }
}
