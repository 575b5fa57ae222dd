/*
 * Plugs a Fission SDK interstitial into the AnyThink custom interstitial adapter contract.
 * loadCustomNetworkAd validates app_id and unit_id, hands oa_id to the shared
 * FissionMediationManager and initializes the SDK; only on init success does requestInterstitialAd
 * build a one-ad slot and start the load. onLoad keeps the first returned ad, attaches interaction
 * and download listeners, then reports either a client-side bid price or plain data loaded,
 * depending on isBidding. onMaterialCached flips adReady. show registers this adapter as video
 * listener and parks the ad in the manager, whose reference is cleared on close or video error.
 */
package com.engine.turbo.yj;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFission;
import com.zm.fissionsdk.api.interfaces.IFissionInterstitial;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

import fission.adapter.FissionBiddingNotice;
import fission.adapter.FissionConfigUtil;
import fission.adapter.FissionDownloadConfirmInfo;
import fission.adapter.FissionMediationManager;

import java.util.List;
import java.util.Map;

public class YjInterstitialAdapter extends CustomInterstitialAdapter implements IFission.VideoListener {

    public Context context;
    public String appId;
    public String unitId;
    public IFissionInterstitial fissionInterstitial;
    /**
     * Set only by the material cache callbacks; isAdReady needs it true as well as a loaded ad.
     */
    public boolean adReady = false;
    /**
     * Set by startBiddingRequest before it reuses the normal load path; onLoad reads it to choose
     * between the bidding listener and the load listener.
     */
    public boolean isBidding = false;
    public String payload;


    /**
     * Builds a request for exactly one ad from the context and unitId fields, so it must run after
     * loadCustomNetworkAd has stored both; payload is read from the server extras as a side
     * effect.
     */
    private FissionSlot getRequestParams(Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        if (serviceExtras != null) {
            payload = ATInitMediation.getStringFromMap(serviceExtras, "payload");
        }
        return new FissionSlot.Builder()
                .setContext(context)
                .setRequestId("")
                .setSlotType(3)
                .setSlotId(unitId)
                .setCount(1).build();
    }


    /**
     * Nulling the field after destroy makes isAdReady report false from then on.
     */
    @Override
    public void destory() {
        if (fissionInterstitial != null) {
            fissionInterstitial.destroy();
            fissionInterstitial = null;
        }
    }

    @Override
    public ATInitMediation getMediationInitManager() {
        return FissionMediationManager.getInstance();
    }

    @Override
    public String getNetworkName() {
        return "fission";
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return FissionSdk.getSdkVersionName();
    }

    /**
     * Ready means both an ad object and cached material, so after onLoad but before
     * onMaterialCached this still returns false.
     */
    @Override
    public boolean isAdReady() {
        if (fissionInterstitial != null) {
            Log.d("fission", "Interstitial isAdReady:" + adReady);
            return adReady;
        }
        Log.d("fission", "Interstitial isAdReady:" + false);
        return false;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        Log.d("fission", "interstitial loadCustomNetworkAd");
        // With null server extras the fields keep whatever an earlier call stored, which on a
        // first call are null and fail the check below.
        if (serverExtras != null) {
            appId = ATInitMediation.getStringFromMap(serverExtras, "app_id");
            unitId = ATInitMediation.getStringFromMap(serverExtras, "unit_id");
        }

        Log.d("fission", "interstitial mAppId:" + appId + " mUnitId:" + unitId);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            notifyATLoadFail("", "Fs appId or unitId is empty.");
            return;
        }
        // The context is kept only after validation, and getRequestParams later reads it.
        this.context = context;

        {
            // Defaults to an empty string, so a load without local extras still calls setOAId,
            // passing "".
            String oAId = "";
            if (localExtras != null) {
                oAId = ATInitMediation.getStringFromMap(localExtras, "oa_id");
                Log.d("fission", "interstitial oAId:" + oAId);
            }
            FissionMediationManager.getInstance().setOAId(oAId);
        }

        // init sdk
        FissionMediationManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            // An init failure is surfaced as a load failure with an empty error code.
            @Override
            public void onFail(String msg) {
                notifyATLoadFail("", msg);
            }

            @Override
            public void onSuccess() {
                // The ad request never starts before init has reported success.
                startLoadAd(context, serverExtras, localExtras);
            }
        });
    }

    public final void startLoadAd(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        requestInterstitialAd(context, serverExtras, localExtras);
    }

    public final void requestInterstitialAd(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {

        // A non-Activity context, such as the application context, fails here before any request
        // is sent.
        if (!(context instanceof Activity)) {
            notifyATLoadFail("", "Fs Interstitial context must be activity.");
            return;
        }

        FissionSlot slot = getRequestParams(serverExtras, localExtras);

        FissionSdk.getLoadManager().loadInterstitial(slot, new IFissionLoadManager.InterstitialLoadListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("fission", "Interstitial load on onError ");
                notifyATLoadFail(String.valueOf(code), message);
            }

            @Override
            public void onLoad(List<IFissionInterstitial> list) {
                Log.d("fission", "Interstitial onLoad ");
                // A null or empty result counts as a failed load rather than a ready ad.
                if (list == null || list.size() == 0) {
                    notifyATLoadFail("", "Fs: onLoad empty ad");
                    return;
                }

                // Only the first ad is kept, matching the count of one set in getRequestParams; a
                // null first element falls to the failure branch below.
                fissionInterstitial = list.get(0);
                if (fissionInterstitial != null) {

                    Log.d("fission", "Interstitial mFissionInterstitial != null ");
                    fissionInterstitial.setInterstitialInteractionListener(new IFissionInterstitial.InterstitialInteractionListener() {
                        @Override
                        public void onShow() {
                            // mImpressListener is checked at every relay because it may still be
                            // unset when the SDK calls back.
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdShow();
                            }
                        }

                        @Override
                        public void onClick(View view) {
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdClicked();
                            }
                        }

                        @Override
                        public void onClose() {
                            // Clears the manager's reference first, then notifies, then destroys
                            // and nulls the ad so isAdReady turns false.
                            FissionMediationManager.getInstance().clearIVReference();

                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdClose();
                            }

                            if (fissionInterstitial != null) {
                                fissionInterstitial.destroy();
                                fissionInterstitial = null;
                            }
                        }

                        @Override
                        public void onShowFailed(int errorCode, String errorMessage) {
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdVideoError(String.valueOf(errorCode), errorMessage);
                            }
                        }
                    });

                    // Only the download start is forwarded, as a download-confirm event with a
                    // fresh info object; the other download callbacks do nothing.
                    fissionInterstitial.setDownloadListener(new IFission.AppDownloadListener() {
                        @Override
                        public void onDownloadStart() {
                            if (mImpressListener != null) {
                                mImpressListener.onDownloadConfirm(context, new FissionDownloadConfirmInfo());
                            }
                        }

                        @Override
                        public void onDownloadPause(long l, long l1) {

                        }

                        @Override
                        public void onDownloadActive(long l, long l1) {

                        }

                        @Override
                        public void onInstall() {

                        }

                        @Override
                        public void onDownloadFail(int i, String s) {

                        }

                        @Override
                        public void onDownloadFinish() {

                        }
                    });

                    if (isBidding) {
                        Log.d("fission", "Interstitial isCBidding true ");
                        if (mBiddingListener != null) {
                            // The bid price is the SDK eCPM scaled by the configured ratio for
                            // this unit; for example, an eCPM of 500 with a ratio of 0.8 bids
                            // 400.0, reported in RMB cents.
                            double price = fissionInterstitial.getECpm() * FissionConfigUtil.getRatio(unitId);
                            FissionBiddingNotice notice = new FissionBiddingNotice(fissionInterstitial);
                            Log.d("fission", "Interstitial onC2SBiddingResultWithCache");

                            // The current time in milliseconds serves as the bid token string, and
                            // the notice object wraps the loaded ad.
                            mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, System.currentTimeMillis() + "", notice, ATAdConst.CURRENCY.RMB_CENT), null);
                        }
                    } else {
                        Log.d("fission", "Interstitial isCBidding false");
                        // In non-bidding mode data loaded is signalled here, while cache loaded
                        // comes later from onMaterialCached.
                        if (mLoadListener != null) {
                            Log.d("fission", "Interstitial onAdDataLoaded");
                            mLoadListener.onAdDataLoaded();
                        }
                    }
                } else {
                    Log.d("fission", "Interstitial notifyATLoadFail 111 ");
                    notifyATLoadFail("", "Fs: onLoad empty ad");
                }
            }

            @Override
            public void onMaterialCached() {
                Log.d("fission", "Interstitial onMaterialCached ");
                // Cached material is what marks the ad showable, and onAdCacheLoaded is sent in
                // bidding mode too.
                adReady = true;
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onMaterialCacheFailed(int code, String message) {
                Log.d("fission", "Interstitial onMaterialCacheFailed ");
                // A cache failure marks the ad not ready and reports the SDK code as text with its
                // message prefixed.
                adReady = false;
                notifyATLoadFail(String.valueOf(code), "FS: onRenderFail->" + message);
            }
        });
    }

    @Override
    public void show(Activity activity) {
        Log.d("fission", "Interstitial show");
        if (fissionInterstitial != null) {
            // Registering this adapter as video listener routes the onVideo callbacks below to the
            // impression listener.
            fissionInterstitial.setVideoListener(this);
            // The ad is parked in the shared manager under unitId before showing; onClose and
            // onVideoError clear it.
            FissionMediationManager.getInstance().putIVReference(unitId, fissionInterstitial);
            Log.d("fission", "Interstitial show 11");
            // With a null activity nothing is shown and no callback reports it.
            if (activity != null) {
                Log.d("fission", "Interstitial show 22");
                fissionInterstitial.showInterstitial(activity);
            } else {
                Log.d("fission", "Interstitial show 33");
            }
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        Log.d("fission", "interstitial startBiddingRequest");
        // The flag must be set before loading so onLoad takes the bidding branch; the method
        // always returns true.
        isBidding = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    @Override
    public void onVideoPlay() {
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdVideoStart();
        }
    }

    @Override
    public void onVideoContinuePlay() {
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdVideoEnd();
        }
    }

    @Override
    public void onVideoError(int errorCode, String errorMsg) {
        // Unlike onClose, a video error clears the manager's reference but leaves the ad object
        // undestroyed.
        FissionMediationManager.getInstance().clearIVReference();

        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdVideoError(String.valueOf(errorCode), errorMsg);
        }
    }

}
