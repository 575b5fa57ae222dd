/*
 * Bridges the Fission splash SDK into the AnyThink mediation layer as a custom splash adapter. A
 * load reads the app and unit ids from the server extras, initialises the SDK through the shared
 * mediation manager, then requests one splash ad and keeps the first result in splashAd.
 * biddingRequested decides whether that result is reported as a client-side bid price or as a
 * plain cache load. Showing posts a showSplash call to the view queue, and the SDK's interaction
 * callbacks to this adapter are forwarded to the impression listener as click, show, dismiss and
 * failure events.
 */
package com.engine.turbo.yj;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFission;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionSplash;

import fission.adapter.FissionBiddingNotice;
import fission.adapter.FissionConfigUtil;
import fission.adapter.FissionDownloadConfirmInfo;
import fission.adapter.FissionMediationManager;

import java.util.List;
import java.util.Map;

/**
 * The adapter is its own SplashInteractionListener; it registers itself on the loaded ad only once
 * material caching finishes, so display events arrive only after onMaterialCached.
 */
public class YjSplashAdapter extends CustomSplashAdapter implements IFissionSplash.SplashInteractionListener {
    public Context context;
    public String appId;
    public String unitId;
    public String payload;

    /**
     * The single ad kept from the last successful load; isAdReady and show both need it non-null
     * and ready.
     */
    public IFissionSplash splashAd;

    public final String TAG = YjSplashAdapter.class.getSimpleName();
    /**
     * Set only by startBiddingRequest and not reset by any code here, so later loads on this
     * instance also report through the bidding path in onLoad.
     */
    public boolean biddingRequested = false;
    /**
     * Holds the full-size layout that show creates when zoomOutAdSwitch is set; it is used only to
     * post the show call, and the ad is still shown into the container.
     */
    public ViewGroup zoomOutLayout;
    // When set, the splash is shown after posting to an extra full-size layout added to the container
    public boolean zoomOutAdSwitch = false;

    @Override
    public void destory() {
        // With the reference cleared, isAdReady returns false and show reports "Ad is not ready!".
        splashAd = null;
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
        return FissionMediationManager.getInstance().getNetworkVersion();
    }

    /**
     * Builds a request for one ad in the configured unit using the context stored by
     * loadCustomNetworkAd, so it must run after that assignment. The payload is read into its
     * field but the slot built here does not carry it.
     */
    public final FissionSlot initRequestParams(Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        if (null != serverExtras) {
            payload = ATInitMediation.getStringFromMap(serverExtras, "payload");
        }
        return new FissionSlot.Builder()
                .setContext(context)
                .setRequestId("")
                .setSlotType(2)
                .setSlotId(unitId)
                .setCount(1)
                .build();
    }

    @Override
    public boolean isAdReady() {
        return splashAd != null && splashAd.isReady();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        Log.d("fission", "splash loadCustomNetworkAd");
        // If serverExtras is null the id fields keep the values from an earlier load, so a first
        // load with null extras fails the check below.
        if (null != serverExtras) {
            appId = ATInitMediation.getStringFromMap(serverExtras, "app_id");
            unitId = ATInitMediation.getStringFromMap(serverExtras, "unit_id");
        }
        Log.d("fission", "splash mAppId:" + appId + " mUnitId:" + unitId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            notifyATLoadFail("", "GTD appid or unitId is empty.");
            return;
        }

        // Stored before SDK init so that initRequestParams and the download-confirm callback can
        // use it.
        this.context = context;

        String oAId = "";
        if (localExtras != null) {
            oAId = ATInitMediation.getStringFromMap(localExtras, "oa_id");
            Log.d("fission", "splash oAId:" + oAId);
        }
        // Passed even when no local extras are given, in which case the manager receives an empty
        // id.
        FissionMediationManager.getInstance().setOAId(oAId);

        // Loading waits for SDK init; a failed init ends the load with the init message and no ad
        // request is made.
        FissionMediationManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                startLoadAd(serverExtras, localExtras);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });
    }

    public final void startLoadAd(Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        FissionSlot slot = initRequestParams(serverExtras, localExtras);
        FissionSdk.getLoadManager().loadSplash(slot, new IFissionLoadManager.AsyncSplashLoadListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("fission", "splash load error,onError code:" + code + " msg:" + message);
                notifyATLoadFail(String.valueOf(code), "Fs: SplashAD error:" + message);
            }

            @Override
            public void onLoad(List<IFissionSplash> list) {
                Log.d("fission", "splash onLoad ");
                // A null or empty result (no fill) fails the load.
                if (null == list || list.size() == 0) {
                    notifyATLoadFail("", "FS: SplashAD onLoad empty ad");
                    return;
                }
                // Only the first ad is used, matching the count of one set on the slot.
                splashAd = list.get(0);
                if (splashAd != null) {
                    // Only the start of a download is forwarded, as a download-confirm event;
                    // progress, pause, finish, install and failure callbacks do nothing.
                    splashAd.setDownloadListener(new IFission.AppDownloadListener() {
                        @Override
                        public void onDownloadStart() {
                            if (mImpressionListener != null) {
                                mImpressionListener.onDownloadConfirm(context, new FissionDownloadConfirmInfo());
                            }
                        }

                        @Override
                        public void onDownloadActive(long l, long l1) {

                        }

                        @Override
                        public void onDownloadPause(long l, long l1) {

                        }

                        @Override
                        public void onDownloadFinish() {

                        }

                        @Override
                        public void onInstall() {

                        }

                        @Override
                        public void onDownloadFail(int errorCode, String errorMsg) {

                        }
                    });

                }
                // In bidding mode the load is reported only through mBiddingListener; if that
                // listener is null, nothing is reported at all.
                if (biddingRequested) {
                    if (null != mBiddingListener) {
                        if (splashAd != null) {
                            // The SDK eCPM is scaled by a per-unit ratio; for example an eCPM of
                            // 500 with a ratio of 1.2 gives a bid of 600, reported in RMB cents,
                            // with the current time in milliseconds as the result's string id.
                            double price = splashAd.getECpm() * FissionConfigUtil.getRatio(unitId);
                            FissionBiddingNotice biddingNotice = new FissionBiddingNotice(splashAd);
                            mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price,
                                    System.currentTimeMillis() + "", biddingNotice, ATAdConst.CURRENCY.RMB_CENT), null);
                        } else {
                            notifyATLoadFail("", "FS: SplashAD had been destroy.");
                        }
                    }
                } else {
                    if (null != mLoadListener) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }

            @Override
            public void onMaterialCached() {
                Log.d("fission", "splash lonMaterialCached");
                // Registering here instead of in onLoad means an ad whose material never caches
                // gets no interaction listener, so its show and click events are not forwarded.
                if (splashAd != null) {
                    splashAd.setSplashInteractionListener(YjSplashAdapter.this);
                }
            }

            @Override
            public void onMaterialCacheFailed(int code, String message) {
                // A cache failure is only logged; onLoad has already reported the load by this
                // point.
                Log.d("fission", "splash onMaterialCacheFailed code:" + code + " msg:" + message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdClicked();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdDismiss();
        }
    }

    @Override
    public void onPresent() {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdShow();
        }
    }

    @Override
    public void onShowFailed(int code, String message) {
        // Failure is reported before dismissal, with 4006 as the mediation code and the SDK code
        // and message attached; nothing is reported when there is no impression listener.
        if (mImpressionListener != null) {
            Log.e(TAG, "FS Splash show fail:[errorCode:" + code + "errorMsg:" + message + "]");
            mDismissType = 99;
            mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", code + "", message));
            mImpressionListener.onSplashAdDismiss();
        }
    }


    @Override
    public void onSkip() {
        // A skip ends the ad the same way as a close.
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdDismiss();
        }
    }

    @Override
    public IATSplashEyeAd getSplashEyeAd() {
        // No zoom-out eye ad is offered.
        return null;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        Log.d("fission", "splash show activity");
        // A missing container fails the show at once, reporting failure then dismissal, and
        // returns before the ad is touched.
        if (container == null) {
            if (mImpressionListener != null) {
                mDismissType = 99;
                mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "Container is null"));
                mImpressionListener.onSplashAdDismiss();
            }
            return;
        }
        if (splashAd != null && splashAd.isReady()) {
            Log.d("fission", "splash show isReady and ad is not null");
            if (zoomOutAdSwitch) {
                Log.d("fission", "splash zoomOutAdSwitch true");
                // The extra layout fills the container; posting to it defers showSplash until the
                // view queue runs the task after show returns.
                zoomOutLayout = new FrameLayout(container.getContext());
                container.addView(zoomOutLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                zoomOutLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any throwable from showSplash becomes a 4006 show failure followed by
                        // dismissal instead of escaping the posted task.
                        try {
                            Log.d("fission", "splash zoomOutAdSwitch:true run");
                            // Rechecked because the ad may have been cleared by destory between
                            // posting and running.
                            if (splashAd != null && container != null) {
                                Log.d("fission", "splash zoomOutAdSwitch:true showSplash");
                                splashAd.showSplash(container);
                            }
                        } catch (Throwable e) {
                            if (mImpressionListener != null) {
                                mDismissType = 99;
                                mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "",
                                        "FS Splash show with exception"));
                                mImpressionListener.onSplashAdDismiss();
                            }
                        }
                    }
                });
            } else {
                Log.d("fission", "splash zoomOutAdSwitch:false");
                // Without zoom-out, the same guarded show is posted straight to the container's
                // queue.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("fission", "splash zoomOutAdSwitch:false run");
                        try {
                            if (splashAd != null && container != null) {
                                Log.d("fission", "splash zoomOutAdSwitch:false showSplash");
                                splashAd.showSplash(container);
                            }
                        } catch (Throwable e) {
                            if (mImpressionListener != null) {
                                mDismissType = 99;
                                mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "",
                                        "FS Splash show with exception"));
                                mImpressionListener.onSplashAdDismiss();
                            }
                        }
                    }
                });
            }

        } else {
            // An ad that is null or not ready reports failure then dismissal; without an
            // impression listener the call just ends.
            Log.d("fission", "splash show not isReady or ad is  null");
            if (mImpressionListener != null) {
                Log.d("fission", "splash onSplashAdShowFail");
                mDismissType = 99;
                mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "Ad is not ready!"));
                mImpressionListener.onSplashAdDismiss();
                return;
            }
        }
    }

    /**
     * Bidding reuses the normal load path after setting the flag; true is returned once the load
     * starts, even if it later fails.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        Log.d("fission", "splash startBiddingRequest");
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }
}
