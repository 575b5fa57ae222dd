/*
 * Adapts Qualarel rewarded video ads to AnyThink's custom rewarded video adapter, with this object
 * also acting as the SDK listener. A load reads app id, slot id and extra info, validates them,
 * initialises the SDK once if needed and requests the ad on the UI thread. The SDK returns the ad
 * in onAdLoaded and signals readiness in onResourceReady. That callback reports either a bid or a
 * cached load, depending on biddingRequested. Playback, reward, click and close callbacks are then
 * forwarded to mImpressionListener, while show and isAdReady act through the stored ad's event
 * dispatcher.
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
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.zenvero.qualarel.mob.ad.TemplateAd;

import java.util.HashMap;
import java.util.Map;

import qualarel.anythink.QualarelInitMediation;
import qualarel.anythink.BidNoticeAdapter;

import qualarel.listener.RewardedVideoAdListener;
import qualarel.listener.RewardVerifyResult;

import qualarel.sdk.AdSlot;
import qualarel.sdk.QualarelSdk;

public class QualarelRewardedVideoAdapter extends CustomRewardVideoAdapter implements RewardedVideoAdListener {

    public String appId;
    public String slotId;
    /**
     * Passed as is to AdSlot.setExtraInfo; it may be empty, since only appId and slotId are
     * checked.
     */
    public String extraInfo;
    /**
     * Set in onAdLoaded. show, isAdReady and the bid report all need it and treat null as not
     * loaded.
     */
    public TemplateAd templateAd;
    /**
     * Created on the first reward verification and returned by getNetworkInfoMap; null until then.
     */
    public Map<String, Object> networkInfoMap;
    public boolean biddingRequested = false;


    private void parseRequestParams(Map<String, Object> serverExtra, Map<String, Object> localMap){
        appId = ATInitMediation.getStringFromMap(serverExtra, "app_id");
        slotId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
        extraInfo = ATInitMediation.getStringFromMap(serverExtra, "extra_info");
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localMap) {
        // There is no separate null check here: a null context fails the instanceof test below and
        // is reported as a load failure.
        parseRequestParams(serverExtra, localMap);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            Log.e("Qualarel","Qualarel appId or unitId is empty.");
            notifyATLoadFail("","Qualarel appId or unitId is empty.");
            return;
        }

        if (!(context instanceof Activity)) {
            Log.e("Qualarel","RewardedVideoAd loadCustomNetworkAd: context must be instanceof Activity");
            notifyATLoadFail("", "Qualarel RewardedVideoAd loadCustomNetworkAd: context must be instanceof Activity.");
            return;
        }

        Activity activity = (Activity) context;
        Context applicationContext = context.getApplicationContext();
        // One-time init gate: the load starts only after a successful init, and an init error
        // fails the load.
        if (!QualarelInitMediation.initialized) {
            QualarelInitMediation.getInstance().initSDK(applicationContext, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    loadRewardedAd(activity);
                }

                @Override
                public void onFail(String error) {
                    Log.e("Qualarel", "onInitFailed: errorMsg = " + error);
                    notifyATLoadFail("", "QualarelSdk initError : " + error);
                }
            });
        } else {
            loadRewardedAd(activity);
        }
    }

    public final void loadRewardedAd(Activity activity) {
        // The slot is built on the calling thread; only the SDK call is posted to the UI thread,
        // with this adapter as the listener.
        AdSlot adSlot = new AdSlot.Builder()
                .setSlotId(slotId)
                .setAutoPlay(true)
                .setExtraInfo(extraInfo)
                .build();

        activity.runOnUiThread(() -> QualarelSdk.getInstance().loadRewardedAd(activity, adSlot, this));
    }

    @Override
    public void onAdLoaded(TemplateAd ad) {
        templateAd = ad;
    }

    @Override
    public void onResourceReady() {
        if (biddingRequested) {
            // Also requires templateAd, so a ready signal with no stored ad reports nothing. The
            // bid uses the SDK's own bid id and a price in RMB cents, and no ad object is cached
            // with it.
            if (null != mBiddingListener && null != templateAd){
                double price = templateAd.getEventDispatcher().getPrice();
                BidNoticeAdapter bidNoticeAdapter = new BidNoticeAdapter(templateAd);
                mBiddingListener.onC2SBidResult(ATBiddingResult.success(price, templateAd.getEventDispatcher().getBidId(), bidNoticeAdapter, ATAdConst.CURRENCY.RMB_CENT));
            }
        } else {
            // Plain loads report success without an ad object; the adapter keeps the ad for show.
            if (null != mLoadListener) {mLoadListener.onAdCacheLoaded();}
        }
    }

    @Override
    public void onLoadError(int code, String msg) {
        notifyATLoadFail("" + code, msg);
    }

    @Override
    public void onShowError(int code, String msg) {

    }

    @Override
    public void show(Activity activity) {
        // Both checks only log and return; no failure listener is called.
        if (activity == null) {
            Log.e("Qualarel", "RewardedVideoAd showError : activity is null");
            return;
        }

        if (templateAd == null) {
            Log.e("Qualarel", "RewardedVideoAd showError : rewardedVideoAd is null");
            return;
        }
        // Playback then reports through the callbacks below: exposure, play end, reward
        // verification, click and close.
        templateAd.getEventDispatcher().show();
    }

    @Override
    public boolean isAdReady() {
        Log.d("Qualarel", "isAdReady: " + (null != templateAd && templateAd.getEventDispatcher().canShow()));
        boolean result = false;
        // No stored ad means not ready; otherwise the answer is whatever the dispatcher's canShow
        // gives at this moment.
        if (null != templateAd) {
            result = templateAd.getEventDispatcher().canShow();
        }
        return result;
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
    public Map<String, Object> getNetworkInfoMap() {
        return networkInfoMap;
    }

    @Override
    public void destory() {

    }

    @Override
    public void onAdExposure() {
        if (null != mImpressionListener) {
            mImpressionListener.onRewardedVideoAdPlayStart();
        }
    }

    public void onAdExposureFailed(int qualarelErrorCode, String errorMsg) {

    }

    @Override
    public void onVideoPlayEnd() {
        if (null != mImpressionListener) {
            mImpressionListener.onRewardedVideoAdPlayEnd();
        }
    }

    @Override
    public void onRewardVerify(RewardVerifyResult rewardVerifyResult) {
        // The map is created only while null, so only the first verification's transaction id is
        // stored.
        if (null == networkInfoMap) {
            networkInfoMap = new HashMap<>();
            networkInfoMap.put("gdt_trans_id", rewardVerifyResult.getTransId());
        }

        if (null != mImpressionListener) {
            // An unverified result still reaches the listener, as onRewardFailed.
            if (rewardVerifyResult.isVerified()) {mImpressionListener.onReward();} else {
                mImpressionListener.onRewardFailed();
            }
        }
    }

    @Override
    public void onAdClicked() {
        if (null != mImpressionListener) {
            mImpressionListener.onRewardedVideoAdPlayClicked();
        }
    }

    @Override
    public void onAdSkipped() {
    }

    @Override
    public void onAdClosed() {
        if (null != mImpressionListener) {
            mImpressionListener.onRewardedVideoAdClosed();
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Set before loading so onResourceReady reports through mBiddingListener; true is returned
        // even when the load fails at once.
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }
}
