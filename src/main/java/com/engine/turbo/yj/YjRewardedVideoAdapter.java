/*
 * Adapts the ad SDK's rewarded video to the mediation framework's custom rewarded-video adapter. A
 * load validates the app and unit ids, stores the OAID, initializes the SDK through the shared
 * mediation manager, and then requests one rewarded video. The first returned ad is kept in
 * mRewardVideo and wired to forward show, click, close, completion, reward and download-start
 * events to the impression listener. It is then reported as data loaded. Readiness, and the bid or
 * cache-loaded report, wait for the material-cached callback. show registers the ad with the
 * manager before playing it, and either a close or a caught throwable clears that registration.
 */
package com.engine.turbo.yj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFission;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionRewardVideo;

import fission.adapter.FissionConfigUtil;
import fission.adapter.FissionDownloadConfirmInfo;
import fission.adapter.FissionBiddingNotice;
import fission.adapter.FissionMediationManager;

import java.util.List;
import java.util.Map;

public class YjRewardedVideoAdapter extends CustomRewardVideoAdapter {

    public static final String TAG = "YjRewardedVideoAdapter";

    public Context mContext;
    /**
     * Holds the first ad of the last successful load. isAdReady, show and destory all act on it,
     * and destory releases it and sets it to null.
     */
    public IFissionRewardVideo mRewardVideo;

    public String mAppId, mUnitId, mPayload;
    public Map mNetworkInfo;
    /**
     * Set to true only when the material is cached and to false when caching fails. isAdReady also
     * requires mRewardVideo to be non-null.
     */
    public boolean mAdReady;
    public boolean mVideoMuted = true;   //视频默认静音
    /**
     * Set by startBiddingRequest and never cleared in this class, so later loads of this instance
     * report a bid instead of a cache load.
     */
    public boolean mBidding = false;        //是否竞价

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        Log.d("fission","reward loadCustomNetworkAd");
        // With a null serverExtra the ids keep their earlier values. On a fresh instance they are
        // null, so the check below fails the load.
        if (serverExtra != null) {

            mAppId = ATInitMediation.getStringFromMap(serverExtra, "app_id");
            mUnitId = ATInitMediation.getStringFromMap(serverExtra, "unit_id");

        }
        Log.d("fission","reward mAppId:"+mAppId+" mUnitId:"+mUnitId);
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mUnitId)) {
            notifyATLoadFail("", "Fs appid or unitId is empty.");
            return;
        }
        mContext = context;

        // The OAID defaults to "" when localExtra is null and is sent to the manager on every
        // load.
        String oAId = "";
        if (localExtra != null) {
            oAId = ATInitMediation.getStringFromMap(localExtra, "oa_id");
            Log.d("fission","reward oAId:"+oAId);

        }
        FissionMediationManager.getInstance().setOAId(oAId);
        // The ad request is made only after init succeeds. An init failure becomes a load failure
        // with an empty code.
        FissionMediationManager.getInstance().initSDK(mContext, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadRewardVideoAD(context, serverExtra, localExtra);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });
    }

    /**
     * Load success comes in two stages. onLoad reports that data has loaded once the ad object
     * exists. onMaterialCached later marks the ad ready and sends either the bid or the
     * cache-loaded notice.
     */
    public final void loadRewardVideoAD(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        FissionSlot adSlot = getRequestParams(serverExtra, localExtra);
        FissionSdk.getLoadManager().loadRewardVideo(adSlot, new IFissionLoadManager.RewardVideoLoadListener() {
            @Override
            public void onLoad(List adList) {
                Log.d("fission","reward load success");
                // A null or empty list (no fill) fails the load.
                if (adList == null || adList.isEmpty()) {
                    notifyATLoadFail("", "Fs: onLoad empty ad");
                    return;
                }
                Log.d(TAG,"onLoad list size:"+adList.size());

                // Only the first ad is used, which matches the count of 1 that getRequestParams
                // puts in the slot.
                mRewardVideo = (IFissionRewardVideo) adList.get(0);
                // Listeners are attached at load time, before any show, so each SDK playback event
                // maps to one impression-listener call.
                mRewardVideo.setRewardInteractionListener(new IFissionRewardVideo.RewardVideoInteractionListener() {
                    @Override
                    public void onShow() {
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdPlayStart();
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdPlayClicked();
                        }
                    }

                    @Override
                    public void onClose() {
                        // The manager's reference is cleared before the close notice, undoing the
                        // putRVReference made in show.
                        FissionMediationManager.getInstance().clearRVReference();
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

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onShowFailed(int code, String message) {
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(code), message);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, Bundle extra) {

                        // A reward is granted only when the SDK verifies it. rewardAmount and
                        // extra are not passed on.
                        if (mImpressionListener != null && rewardVerify) {
                            mImpressionListener.onReward();
                        }

                    }
                });

                if (mRewardVideo != null){

                    mRewardVideo.setDownloadListener(new IFission.AppDownloadListener() {
                        @Override
                        public void onDownloadStart() {
                            if (mImpressionListener != null) {
                                // Only the start of a download is forwarded, as a download-confirm
                                // notice carrying a new info object. The other download callbacks
                                // do nothing here.
                                mImpressionListener.onDownloadConfirm(context, new FissionDownloadConfirmInfo());
                            }
                        }

                        @Override
                        public void onDownloadPause(long totalBytes, long currBytes) {

                        }

                        @Override
                        public void onDownloadFail(int code, String msg) {

                        }

                        @Override
                        public void onDownloadFinish() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes) {

                        }

                        @Override
                        public void onInstall() {

                        }

                    });
                }

                if (mLoadListener != null) {
                    // This reports only that the ad data arrived. Readiness is signalled later
                    // from onMaterialCached.
                    mLoadListener.onAdDataLoaded();
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.d("fission","reward load error, onError code:"+code+" msg:"+message);
                notifyATLoadFail(String.valueOf(code), message);
            }

            @Override
            public void onMaterialCached() {
                Log.d("fission","reward lonMaterialCached");
                mAdReady = true;
                // On the bid path the eCPM is scaled by the unit's ratio and reported in RMB
                // cents, with the ad itself as the notice target. For example, 300 with a ratio of
                // 0.8 is reported as 240. No cached ad object is passed.
                if (mBidding) {
                    if (mBiddingListener != null && mRewardVideo != null) {
                        double price = mRewardVideo.getECpm();
                        price*= FissionConfigUtil.getRatio(mUnitId);
                        FissionBiddingNotice notice = new FissionBiddingNotice(mRewardVideo);
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, System.currentTimeMillis() + "", notice, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }

                }
            }

            @Override
            public void onMaterialCacheFailed(int code, String message) {
                // Clearing readiness makes isAdReady return false for an ad whose material failed
                // to cache.
                mAdReady = false;
                Log.d("fission","reward onMaterialCacheFailed code:"+code+" msg:"+message);

                notifyATLoadFail(String.valueOf(code), message);
            }
        });
    }

    public void setDismissType(int mDismissType) {
        this.mDismissType = mDismissType;
    }

    @Override
    public ATInitMediation getMediationInitManager() {
        return FissionMediationManager.getInstance();
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return mNetworkInfo;
    }

    @Override
    public void destory() {
        if (mRewardVideo != null) {
            mRewardVideo.destroy();
            mRewardVideo = null;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return mUnitId;
    }

    @Override
    public String getNetworkName() {
        return "fission";
    }

    @Override
    public String getNetworkSDKVersion() {
        return FissionMediationManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        if (mRewardVideo != null) {
            return mAdReady;
        } else {
            return false;
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener atBiddingListener) {
        Log.d("fission","reward startBiddingRequest");

        // The flag is set before loading so onMaterialCached reports a bid. Returning true tells
        // the framework that the request has started.
        mBidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    @Override
    public void show(Activity activity) {
        // When no ad is loaded, show does nothing and sends no failure.
        if (mRewardVideo != null) {

            try {
                // The ad is registered with the manager under the unit id before it plays. The
                // reference is cleared on close, or when a throw is caught below.
                FissionMediationManager.getInstance().putRVReference(mUnitId, mRewardVideo);
                if (activity != null) {
                    mRewardVideo.showReward(activity);
                } else if (mImpressionListener != null) {
                    // A null activity fails the show.
                    mImpressionListener.onRewardedVideoAdPlayFailed("-1", "activity is null");
                }
            } catch (Throwable e) {
                // Any throwable from registering or playing is caught here. The reference is
                // dropped and the failure is reported with an empty code and the message, which
                // becomes the string "null" when the throwable has no message.
                FissionMediationManager.getInstance().clearRVReference();
                e.printStackTrace();
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed("", String.valueOf(e.getMessage()));
                }
            }
        }
    }

    /**
     * Refreshes the payload and the mute setting from serverExtra. mVideoMuted defaults to true
     * when its key is absent. The slot always requests a count of 1.
     */
    private FissionSlot getRequestParams(Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        mPayload = ATInitMediation.getStringFromMap(serverExtra, "payload");
        mVideoMuted = ATInitMediation.getBooleanFromMap(serverExtra, "video_muted", true);

        return new FissionSlot.Builder()
                .setContext(mContext)
                .setRequestId("")
                .setSlotType(5)
                .setSlotId(mUnitId)
                .setCount(1)
                .build();
    }
}
