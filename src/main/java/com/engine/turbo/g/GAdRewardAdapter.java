/*
 * Plugs a com.qq.e rewarded video into the host mediation framework's custom reward video adapter.
 * A plain load or a client-side bid reads app_id and unit_id from serverExtra and waits for
 * GdtSdkManager to initialise. It then builds the RewardVideoAD on a background thread and calls
 * loadAD. The SDK listener turns load results into a load callback or a bidding result, as the
 * bidding flag selects, and forwards show, click, reward, close and completion events to the
 * impression listener. The rewardVideoAd field is shared by these paths: isAdReady, show and
 * onADLoad read it, and destory clears it.
 */
package com.engine.turbo.g;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ads.ThreadHelper;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GAdRewardAdapter extends CustomRewardVideoAdapter {
    /**
     * Filled from serverExtra on each load that has both keys. It is empty until then, and it is
     * both what getNetworkPlacementId returns and what replaces the placeholder in user data.
     */
    public String appId = "";
    public String placementId = "";

    /**
     * Assigned on the background thread in startLoad and read from SDK callbacks and the
     * main-thread show post; null before a load starts and after destory.
     */
    public RewardVideoAD rewardVideoAd;
    /**
     * Chooses where load results go: once true, failures and successes reach mBiddingListener as
     * bid results instead of mLoadListener. Only startBiddingRequest sets it, and this class never
     * sets it back to false.
     */
    public boolean bidding = false;

    @Override
    public void loadCustomNetworkAd
            (Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Both keys must be present; otherwise the error goes to whichever listener the bidding
        // flag selects, and SDK init is not attempted.
        if (serverExtra.containsKey("app_id") && serverExtra.containsKey("unit_id")) {
            appId = (String) serverExtra.get("app_id");
            placementId = (String) serverExtra.get("unit_id");
            // Init gets the application context, while the original context is kept for startLoad,
            // which needs an Activity.
            GdtSdkManager.getInstance().init(context.getApplicationContext(), serverExtra, new GdtSdkManager.InitCallback() {
                @Override
                public void onSuccess() {
                    startLoad(context);
                }

                @Override
                public void onFail(String msg) {
                    // Init failure is reported through the base class notifyATLoadFail with an
                    // empty code, not through notifyLoadError.
                    notifyATLoadFail("", msg);
                }
            });
        } else {
            notifyLoadError(65321, "应用id或广告位id为空，请检查聚合后台下发配置!");
        }

    }

    private void startLoad(final Context context) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The ad is built only from an Activity context; an application or service context
                // ends the load with an error.
                if (context != null && context instanceof Activity) {
                    // The field is assigned before loadAD because onADLoad reads the field, not a
                    // local reference.
                    rewardVideoAd = createRewardVideoAd(context, placementId);
                    rewardVideoAd.loadAD();
                } else {
                    notifyLoadError(65321, "context is null or context not instanceof Activity");
                }
            }
        });
    }

    /**
     * Sends each failure to one listener: bidding mode reports a failed bid with the message only,
     * dropping the code, and plain mode reports the code as a string plus the message. If the
     * chosen listener is null, the error is dropped.
     */
    private void notifyLoadError(int code, String msg) {
        if (bidding) {
            if (mBiddingListener != null) {
                mBiddingListener.onC2SBiddingResultWithCache(
                        ATBiddingResult.fail(msg), null);
            }
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(String.valueOf(code), msg);
            }
        }
    }

    @Override
    public void destory() {
        if (rewardVideoAd != null) {
            // Only the reference is dropped; the SDK object gets no further call, and afterwards
            // isAdReady returns false and show does nothing.
            rewardVideoAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return GdtSdkManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return GdtSdkManager.getInstance().getSdkVersion();
    }

    @Override
    public boolean isAdReady() {
        // True only while the SDK still reports the loaded ad as valid; false before any load and
        // after destory.
        return rewardVideoAd != null ? rewardVideoAd.isValid() : false;
    }

    @Override
    public void show(Activity activity) {
        ThreadHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Validity is checked again when the post runs. An invalid or destroyed ad is not
                // shown, and nothing is reported.
                if (rewardVideoAd != null && rewardVideoAd.isValid()) {
                    rewardVideoAd.showAD();
                }
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Set before loading, so every result of this load, including a missing-config error, is
        // reported as a bid.
        bidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    public RewardVideoAD createRewardVideoAd(Context context, String posId) {
        RewardVideoAD ad = new RewardVideoAD(context, posId, new RewardVideoADListener() {
            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADLoad() {
                try {
                    // If destory ran between loadAD and this callback, the load is reported as
                    // failed instead of cached.
                    if (rewardVideoAd == null) {
                        notifyLoadError(393218, "load fail, saRewardVideoAd is null");
                        return;
                    }
                    if (!bidding) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }
                    } else {
                        if (rewardVideoAd != null) {
                            // The bid price is the SDK's eCPM in RMB cents, with the current time
                            // in milliseconds, as a string, passed as the second argument.
                            mBiddingListener.onC2SBiddingResultWithCache(
                                    ATBiddingResult.success(rewardVideoAd.getECPM(), System.currentTimeMillis() + "",
                                            null, ATAdConst.CURRENCY.RMB_CENT), null);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onError(AdError result) {
                notifyLoadError(result.getErrorCode(), result.getErrorMsg());
            }

            @Override
            public void onADShow() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            // onADShow and onADExpose both report play start; the host hands the app one per show.
            @Override
            public void onADExpose() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onADClick() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onReward(Map map) {
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onADClose() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }
        }, false);
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {

            }
        });

        try {
            ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
            builder.setUserId(mUserId);
            // For example, user data "pos={network_placement_id}" with placementId "8001" becomes
            // "pos=8001". The result is written back into mUserData, so later loads no longer find
            // the placeholder.
            if (!TextUtils.isEmpty(mUserData) && mUserData.contains("{network_placement_id}")) {
                mUserData = mUserData.replace("{network_placement_id}", placementId);
            }
            builder.setCustomData(mUserData);
            ad.setServerSideVerificationOptions(builder.build());
        } catch (Throwable ignored) {
        }
        // Load parameters are taken from GdtSdkManager each time an ad is created.
        ad.setLoadAdParams(GdtSdkManager.getInstance().createLoadParams());
        return ad;
    }
}
