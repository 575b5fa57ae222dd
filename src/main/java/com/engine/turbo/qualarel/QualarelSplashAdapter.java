/*
 * Adapts Qualarel splash ads to AnyThink's custom splash adapter, with this object acting as the
 * SDK listener. A load resets the ready flag, reads app id and slot id, validates them,
 * initialises the SDK once if needed and requests the splash on the UI thread. The result is
 * reported as soon as onAdLoaded delivers the ad, as a bid or a cached load depending on
 * biddingRequested; onResourceReady does nothing. show places the stored ad into the caller's
 * container. Exposure, click, skip and close events are forwarded to mImpressionListener.
 */
package com.engine.turbo.qualarel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.zenvero.qualarel.mob.ad.TemplateAd;

import java.util.Map;

import qualarel.anythink.QualarelInitMediation;
import qualarel.anythink.BidNoticeAdapter;

import qualarel.listener.AdListener;

import qualarel.sdk.AdSlot;
import qualarel.sdk.QualarelSdk;

public class QualarelSplashAdapter extends CustomSplashAdapter implements AdListener {
    /**
     * Stored in onAdLoaded; show needs it to render the splash.
     */
    public TemplateAd templateAd;
    public String appId;
    public String slotId;
    /**
     * Reset at the start of every load and set true only when onAdLoaded receives a non-null ad.
     * isAdReady returns it directly, so it stays true after a show until the next load resets it.
     */
    public boolean adReady;

    public boolean biddingRequested = false;


    private void parseRequestParams(Map<String, Object> serverExtra, Map<String, Object> localMap){
        appId = ATInitMediation.getStringFromMap(serverExtra, "app_id");
        slotId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
        // Clearing it here keeps isAdReady false while a new load is under way.
        adReady = false;
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        // Each missing input only logs and returns; no listener hears of the failed show.
        if (activity == null) {
            Log.e("Qualarel","SplashAd showError : activity is null");
            return;
        }
        if (viewGroup == null) {
            Log.e("Qualarel","SplashAd showError : viewGroup is null");
            return;
        }
        if (templateAd == null) {
            Log.e("Qualarel","SplashAd showError : splashAd is null");
            return;
        }
        // The SDK renders the splash into the given container; later events arrive through the
        // listener methods below.
        templateAd.getEventDispatcher().showInContainer(viewGroup);
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localMap) {
        // A null context fails the instanceof check below and is reported as a failed load.
        parseRequestParams(serverExtra, localMap);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            Log.e("Qualarel","Qualarel appId or unitId is empty.");
            notifyATLoadFail("","Qualarel appId or unitId is empty.");
            return;
        }

        if (!(context instanceof Activity)) {
            Log.e("Qualarel","SplashAd loadCustomNetworkAd: context must be instanceof Activity");
            notifyATLoadFail("", "Qualarel SplashAd loadCustomNetworkAd: context must be instanceof Activity.");
            return;
        }

        Activity activity = (Activity) context;
        Context applicationContext = context.getApplicationContext();
        if (!QualarelInitMediation.initialized) {
            QualarelInitMediation.getInstance().initSDK(applicationContext, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    loadSplashAd(activity);
                }

                @Override
                public void onFail(String error) {
                    Log.e("Qualarel", "onInitFailed: errorMsg = " + error);
                    notifyATLoadFail("", "QualarelSdk initError : " + error);
                }
            });
        } else {
            loadSplashAd(activity);
        }
    }

    public final void loadSplashAd(Activity activity) {
        AdSlot adSlot = new AdSlot.Builder()
                .setSlotId(slotId)
                .setAutoPlay(true)
                .build();

        // Only the SDK call is posted to the UI thread, with this adapter passed as the listener.
        activity.runOnUiThread(() -> QualarelSdk.getInstance().loadSplashAd(activity, adSlot, this));
    }

    @Override
    public void onAdLoaded(TemplateAd ad) {
        templateAd = ad;
        // A non-null ad is reported at once, without waiting for onResourceReady.
        if (null != templateAd) {
            adReady = true;

            if (biddingRequested) {
                if (null != mBiddingListener) {
                    // The price is reported in RMB cents and the bid id is taken from the event
                    // dispatcher. No ad object goes with the bid result; the adapter keeps it for
                    // show.
                    double price = ad.getEventDispatcher().getPrice();
                    BidNoticeAdapter bidNoticeAdapter = new BidNoticeAdapter(templateAd);
                    mBiddingListener.onC2SBidResult(ATBiddingResult.success(price, templateAd.getEventDispatcher().getBidId(), bidNoticeAdapter, ATAdConst.CURRENCY.RMB_CENT));
                }
            } else {
                if (null != mLoadListener) {
                    mLoadListener.onAdCacheLoaded();
                }
            }
        } else {
            // A null ad is reported as a load error with code "0", to the bid when one is asked.
            notifyATLoadFail("0", "Qualarel no Ad");
        }
    }

    @Override
    public void onResourceReady() {
    }

    @Override
    public void onLoadError(int code, String msg) {
        // The numeric code is passed on as text, so code 5 becomes "5".
        Log.e("Qualarel", "SplashAd onLoadError: errorCode : " + code + " errorMsg : " + msg);
        notifyATLoadFail("" + code, msg);
    }

    @Override
    public void onAdExposure() {
        if (null != mImpressionListener) {
            mImpressionListener.onSplashAdShow();
        }
    }

    public void onAdExposureFailed(int qualarelErrorCode, String errorMsg) {

    }

    @Override
    public void onShowError(int code, String msg) {
        // Show errors are only logged; no impression listener callback follows.
        Log.e("Qualarel", "SplashAd onShowError: errorCode : " + code + " errorMsg : " + msg);
    }

    @Override
    public void onAdClicked() {
        if (null != mImpressionListener) {
            mImpressionListener.onSplashAdClicked();
        }
    }

    @Override
    public void onAdSkipped() {
        // Skip and close both end in the same dismiss callback, so the listener cannot tell them
        // apart.
        if (null != mImpressionListener) {
            mImpressionListener.onSplashAdDismiss();
        }
    }

    @Override
    public void onAdClosed() {
        if (null != mImpressionListener) {
            mImpressionListener.onSplashAdDismiss();
        }
    }

    @Override
    public void destory() {

    }

    @Override
    public boolean isAdReady() {
        return adReady;
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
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
        // Sets the flag first, then runs the normal load; true is returned whatever the outcome.
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }
}
