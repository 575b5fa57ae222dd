/*
 * Adapts Qualarel native ads to AnyThink's custom native adapter, for both ordinary loads and
 * client-side bids. A load stores the context and reads app id, slot id, unit type and size from
 * the two maps. It checks them, initialises the SDK once if needed, then takes the template or the
 * self-render path. Each path builds its listener, posts the SDK request to the UI thread and,
 * when the ad is ready, wraps it as the shared nativeAd. On the template path, exposure and click
 * events are later forwarded to that wrapper.
 */
package com.engine.turbo.qualarel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.zenvero.qualarel.mob.ad.TemplateAd;

import java.util.Map;

import qualarel.anythink.QualarelInitMediation;
import qualarel.anythink.BidNoticeAdapter;
import qualarel.anythink.SelfRenderNativeAd;
import qualarel.anythink.TemplateNativeAd;

import qualarel.listener.AdListener;

import advistanative.SelfRenderAd;
import qualarel.selfrender.SelfRenderLoadListener;

import qualarel.sdk.AdSlot;
import qualarel.sdk.QualarelSdk;

/**
 * Bridges the Qualarel SDK into AnyThink's native ad format. Normal loads and client-side bidding
 * both go through loadCustomNetworkAd. The biddingRequested flag decides whether the finished ad
 * goes to the load listener or to the bidding listener.
 */
public class QualarelNativeAdapter extends CustomNativeAdapter {
    /**
     * appId and unitId both come from serverExtra and must be non-empty for a load to go on;
     * unitId is also the slot id sent to the SDK and the reported placement id.
     */
    public String appId;
    public String unitId;
    public int unitType;
    /**
     * Ad size in dp after toDp. Only the template path sends it to the SDK, and the non-positive
     * defaults used for missing keys pass through unconverted.
     */
    public int adWidth;
    public int adHeight;

    /**
     * Set by the template listener's onAdLoaded and read later in onResourceReady and destory; the
     * self-render path never sets it.
     */
    public TemplateAd templateAd;
    public Context context;
    /**
     * The wrapper handed to AnyThink. It is created only once the ad is ready, so template
     * exposure or click events before that are dropped.
     */
    public CustomNativeAd nativeAd;
    /**
     * Set only by startBiddingRequest and never cleared in this class, so any later load on the
     * same instance also takes the bidding branch.
     */
    public boolean biddingRequested = false;


    /**
     * Size keys come from localMap in pixels and are converted with toDp, which reads the display
     * density from context, so context must already be set.
     */
    private void parseRequestParams(Map<String, Object> serverExtra, Map<String, Object> localMap){
        appId = ATInitMediation.getStringFromMap(serverExtra, "app_id");
        unitId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
        unitType = ATInitMediation.getIntFromMap(serverExtra, "unit_type");
        // Example: key_width 1080 at density 3.0 becomes 360 dp; a missing key yields -1, which
        // toDp returns unchanged.
        adWidth = toDp(ATInitMediation.getIntFromMap(localMap, "key_width", -1));
        adHeight = toDp(ATInitMediation.getIntFromMap(localMap, "key_height", -2));
        Log.e("Qualarel", "initRequestParams: mAppId = " + appId
                + " mUnitId = " + unitId
                + " mUnitType = " + unitType
                + " mAdWidth = " + adWidth
                + " mAdHeight = " + adHeight);
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localMap) {
        // A null context ends the call without notifying any listener.
        if (context == null) {return;}
        // Stored before parseRequestParams because toDp needs it for the density.
        this.context = context;
        parseRequestParams(serverExtra, localMap);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            Log.e("Qualarel","Qualarel appId or unitId is empty.");
            notifyATLoadFail("","Qualarel appId or unitId is empty.");
            return;
        }

        // Both load paths need an Activity for runOnUiThread and the SDK call, so any other
        // context fails the load here.
        if (!(context instanceof Activity)) {
            Log.e("Qualarel","NativeAd loadCustomNetworkAd: context must be instanceof Activity");
            notifyATLoadFail("", "NativeAd loadCustomNetworkAd: context must be instanceof Activity");
            return;
        }

        Activity activity = (Activity) context;
        Context applicationContext = context.getApplicationContext();
        // On first use the SDK is initialised with the application context, and the load starts
        // only in onSuccess. An init failure fails the load or the bid, and no load is attempted.
        if (!QualarelInitMediation.initialized) {
            QualarelInitMediation.getInstance().initSDK(applicationContext, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    loadByUnitType(activity);
                }

                @Override
                public void onFail(String error) {
                    Log.e("Qualarel", "onInitFailed: errorMsg = " + error);
                    notifyATLoadFail("", "QualarelSdk initError : " + error);
                }
            });
        } else {
            // SDK already initialised: load at once on the calling thread.
            loadByUnitType(activity);
        }
    }

    // Unit type 1 loads a self-render native ad; any other type loads a template ad
    public final void loadByUnitType(Activity activity) {
        switch (unitType) {
            case 0:
                loadTemplateAd(activity);
                break;
            case 1:
                loadSelfRenderAd(activity);
                break;
            default:
                loadTemplateAd(activity);
                break;
        }
    }

    public final void loadSelfRenderAd(Activity activity) {
        // The listener is built first and captured by the UI-thread task below; its onAdLoaded
        // reports at once, with no separate resource-ready step.
        SelfRenderLoadListener selfRenderLoadListener = new SelfRenderLoadListener() {
            @Override
            public void onAdLoaded(SelfRenderAd selfRenderAd) {
                nativeAd = new SelfRenderNativeAd(selfRenderAd);
                if (biddingRequested){
                    if(null != mBiddingListener) {
                        // The price comes from the SDK ad as an int and is reported in RMB cents.
                        // The bid id is the current time in milliseconds as text, and the wrapped
                        // ad is cached with the result.
                        int price = selfRenderAd.getPrice();
                        BidNoticeAdapter bidNoticeAdapter = new BidNoticeAdapter(selfRenderAd);
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, System.currentTimeMillis() + "", bidNoticeAdapter, ATAdConst.CURRENCY.RMB_CENT), nativeAd);
                    }
                } else {
                    if (null != mLoadListener) {mLoadListener.onAdCacheLoaded(nativeAd);}
                }
            }

            @Override
            public void onLoadError(int code, String msg) {
                notifyATLoadFail("" + code, msg);
            }
        };
        // runOnUiThread runs the block at once when already on the main thread and queues it
        // otherwise.
        activity.runOnUiThread(() -> {
            // Self-render slots carry only the slot id and autoplay; no size is sent.
            AdSlot adSlot = new AdSlot.Builder()
                    .setSlotId(unitId)
                    .setAutoPlay(true)
                    .build();
            QualarelSdk.getInstance().loadSelfRenderNativeAd(activity, adSlot, selfRenderLoadListener);
        });
    }

    public final void loadTemplateAd(Activity activity) {
        AdListener listener = new AdListener() {
            @Override
            public void onLoadError(int code, String msg) {
                notifyATLoadFail("" + code, msg);
            }

            @Override
            public void onAdLoaded(TemplateAd ad) {
                // Only stores the ad; reporting waits for onResourceReady, which wraps this stored
                // ad.
                templateAd =  ad;
            }

            @Override
            public void onResourceReady() {
                // Relies on onAdLoaded having run first; this wrapper is what the exposure and
                // click callbacks below notify.
                nativeAd = new TemplateNativeAd(templateAd);
                if (biddingRequested){
                    if(null != mBiddingListener) {
                        // Same reporting as the self-render path, except that the price is read
                        // through the ad's event dispatcher.
                        int price = templateAd.getEventDispatcher().getPrice();
                        BidNoticeAdapter bidNoticeAdapter = new BidNoticeAdapter(templateAd);
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, System.currentTimeMillis() + "", bidNoticeAdapter, ATAdConst.CURRENCY.RMB_CENT), nativeAd);
                    }
                } else {
                    if (null != mLoadListener) {mLoadListener.onAdCacheLoaded(nativeAd);}
                }
            }

            @Override
            public void onAdExposure() {
                if(null != nativeAd){nativeAd.notifyAdImpression();}
            }

            @Override
            public void onAdClicked() {
                if(null != nativeAd){nativeAd.notifyAdClicked();}
            }

            @Override
            public void onAdSkipped() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onShowError(int code, String msg) {
            }
        };

        activity.runOnUiThread(() -> {
            // Template slots also carry the dp width and height parsed from localMap.
            AdSlot adSlot = new AdSlot.Builder()
                    .setSlotId(unitId)
                    .setAdWidth(adWidth)
                    .setAdHeight(adHeight)
                    .setAutoPlay(true)
                    .build();
            QualarelSdk.getInstance().loadNativeAd(activity,adSlot, listener);
        });
    }

    @Override
    public void destory() {
        // Only the template path sets templateAd, so for a self-render ad nothing is released
        // here.
        if(null != templateAd) {
            templateAd.getEventDispatcher().destroy();
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkName() {
        return "";
    }

    @Override
    public String getNetworkSDKVersion() {
        return QualarelSdk.getVersion();
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Set before loading so the ready callbacks route the ad to the inherited
        // mBiddingListener. The method returns true in every case, even when the load fails at
        // once.
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    /**
     * Divides pixels by the display density and rounds to the nearest int. Zero and negative
     * values are returned as they are, which keeps the missing-size defaults. Example: 1000 px at
     * density 3.0 gives 333.33, rounded to 333.
     */
    public final int toDp(int pxValue) {
        if (pxValue <= 0) {
            return pxValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(pxValue / scale);
    }
}
