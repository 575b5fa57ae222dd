/*
 * Adapts the ad SDK's native ads to the mediation framework's custom native adapter.
 * loadCustomNetworkAd reads the app and unit ids from serverExtra, records the OAID from
 * localExtra, and initializes the SDK through the shared mediation manager. Only when init
 * succeeds does loadNativeAd build a slot with getRequestParams and request ads. Each SDK ad is
 * wrapped as self-rendered or template-rendered according to unit_type. A bidding request sets
 * isBidding and then runs the same load, so the result goes to the bidding listener with a price
 * instead of to the load listener as a cache load.
 */
package com.engine.turbo.yj;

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
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import fission.adapter.FissionBiddingNotice;
import fission.adapter.FissionConfigUtil;
import fission.adapter.FissionMediationManager;
import fission.adapter.FissionNativeAd;
import fission.adapter.FissionNativeExpressAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YjNativeAdapter extends CustomNativeAdapter {

    /**
     * mContext is stored only after the id check passes, and getRequestParams puts it into the
     * slot, so the slot carries the context of the latest valid load.
     */
    public Context mContext;
    public String mUnitId, mUnitType, mPayload;

    /**
     * Set only by startBiddingRequest and never cleared in this class, so once it is true every
     * later load of this instance reports through the bidding path.
     */
    public boolean isBidding;        // 是否竞价
    public String mAppId;            // AppId
    public int mExpressType;            // 样式类型
    /**
     * Read from request_count in getRequestParams, where 0 is sent to the SDK as a count of 1.
     */
    public int mRequestCount;        // 请求广告的条数
    public boolean mVideoMuted;     // 是否静音播放视频
    public boolean mVideoAutoplay;//视频播放方式，是否自动播放,默认手动播放
    /**
     * Read from video_duration with a default of -1 when the key is absent, then passed to every
     * wrapper along with the mute and autoplay flags.
     */
    public int mVideoDuration;
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        Log.d("fission","native loadCustomNetworkAd");
        if (serverExtra != null) {

            // If serverExtra is null these fields keep their earlier values. On a fresh instance
            // they are still null, so the empty-id check below fails the load.
            mAppId = ATInitMediation.getStringFromMap(serverExtra, "app_id");
            mUnitId = ATInitMediation.getStringFromMap(serverExtra, "unit_id");
            mUnitType = ATInitMediation.getStringFromMap(serverExtra, "unit_type");//unittype 0 纯自渲染，1 模板渲染
            mExpressType = ATInitMediation.getIntFromMap(serverExtra, "express_type");//样式类型
            // A zero express type is replaced by 1, so the slot is never built with type 0 from
            // this value.
            if (mExpressType == 0) {
                mExpressType = 1;
            }
        }

        Log.d("fission","native mAppId:"+mAppId+" mUnitId:"+mUnitId+" mUnitType:"+mUnitType+"mExpressType:"+mExpressType);

        // This check runs before the context is stored or the SDK is touched, so a missing id ends
        // the load without an init call.
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mUnitId)) {
            notifyATLoadFail("", "FS appid or unitId is empty.");
            return;
        }
        mContext = context;

        // The OAID defaults to "" when localExtra is null. It is passed to the manager on every
        // load, so an old value is overwritten.
        String oAId = "";
        if (localExtra != null) {
            oAId = ATInitMediation.getStringFromMap(localExtra, "oa_id");
            Log.d("fission","native oAId:"+oAId);
        }
        FissionMediationManager.getInstance().setOAId(oAId);
        // The ad request is made only from onSuccess. An init failure is reported as a load
        // failure with an empty code.
        FissionMediationManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadNativeAd(context, serverExtra, localExtra);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });


    }

    /**
     * Requests native ads for the slot and turns the SDK's list into wrappers. Each outcome is
     * reported through the load-fail notice, the bidding listener or the load listener.
     */
    public final void loadNativeAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        FissionSlot adSlot = getRequestParams(serverExtra, localExtra);
        FissionSdk.getLoadManager().loadNative(adSlot, new IFissionLoadManager.NativeLoadListener() {
            @Override
            public void onLoad(List adList) {
                Log.d("fission","native load success");

                if (adList == null || adList.isEmpty()){
                    notifyATLoadFail("","native Ad list is empty");
                    return;
                }

                Log.d("fission","native list size = "+adList.size());
                // results holds one wrapper per SDK ad in list order. lastNativeAd and
                // lastExpressAd end up holding the final wrapper, and only one of the two is set,
                // depending on unit_type.
                List<CustomNativeAd> results = new ArrayList<>();
                FissionNativeAd lastNativeAd = null;
                FissionNativeExpressAd lastExpressAd = null;

                // A unit_type other than "0" or "1" leaves results empty and fails the load.
                if (mUnitType.equals("0")) {
                    for (IFissionNative ad : (List<IFissionNative>) adList) {
                        lastNativeAd = new FissionNativeAd(context, ad, mVideoMuted, mVideoAutoplay,mVideoDuration);
                        results.add(lastNativeAd);
                    }
                } else if (mUnitType.equals("1")) {

                    for (IFissionNative ad : (List<IFissionNative>) adList) {
                        lastExpressAd = new FissionNativeExpressAd(context, ad,mVideoMuted,mVideoAutoplay,mVideoDuration);
                        results.add(lastExpressAd);
                    }

                }
                if (results.isEmpty()) {
                    notifyATLoadFail("", "native unit_type " + mUnitType + " is unknown");
                    return;
                }
                // adArray is used only on the non-bidding path.
                CustomNativeAd[] adArray = results.toArray(new CustomNativeAd[results.size()]);

                if (isBidding) {

                    Log.d("fission","Native isCBidding true ");
                    if (mBiddingListener != null) {
                        // The eCPM of the last wrapper built.
                        double price = 0;

                        if (lastNativeAd != null) {
                            price = lastNativeAd.fissionNative.getECpm();
                        } else if (lastExpressAd != null) {
                            price = lastExpressAd.fissionNative.getECpm();
                        }

                        // The raw eCPM is scaled by the unit's ratio and reported in RMB cents.
                        // For example, an eCPM of 200 with a ratio of 0.5 is reported as 100.
                        price*= FissionConfigUtil.getRatio(mUnitId);

                        // The notice takes the SDK's ad, which it tells of the win or loss.
                        FissionBiddingNotice fissionBiddingNotice = new FissionBiddingNotice(lastNativeAd != null ? lastNativeAd.fissionNative : lastExpressAd != null ? lastExpressAd.fissionNative : null);
                        Log.d("fission","Native onC2SBiddingResultWithCache");
                        // The second argument is the current time in milliseconds as a string. The
                        // last wrapper is handed over as the cached ad.
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, System.currentTimeMillis() + "", fissionBiddingNotice, ATAdConst.CURRENCY.RMB_CENT), lastNativeAd != null ? lastNativeAd : lastExpressAd);
                    }

                } else {
                    if (mLoadListener != null) {
                        Log.d("fission","native onAdCacheLoaded");
                        // Every wrapper is delivered here, not just the last one.
                        mLoadListener.onAdCacheLoaded(adArray);
                    }


                }

            }

            @Override
            public void onError(int code, String message) {
                // The SDK's numeric code is passed on as a string.
                notifyATLoadFail(String.valueOf(code), message);
                Log.d("fission","load error onError code:"+code+" msg:"+message);
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener atBiddingListener) {
        Log.d("fission","native startBiddingRequest");

        mContext = context;
        // The flag must be set before the load so the SDK callback takes the bidding path.
        // Returning true tells the framework that the bid request has started.
        isBidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    @Override
    public void destory() {

    }


    @Override
    public String getNetworkName() {
        return "fission";
    }

    @Override
    public String getNetworkSDKVersion() {
        return FissionSdk.getSdkVersionName();
    }

    @Override
    public ATInitMediation getMediationInitManager() {
        return FissionMediationManager.getInstance();
    }

    @Override
    public String getNetworkPlacementId() {
        // This is null until a load has read unit_id.
        return mUnitId;
    }

    /**
     * Also refreshes the video settings that loadNativeAd passes to each wrapper, so it has to run
     * before the wrappers are built.
     */
    public FissionSlot getRequestParams(Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        mPayload = ATInitMediation.getStringFromMap(serverExtra, "payload");
        mRequestCount = ATInitMediation.getIntFromMap(serverExtra, "request_count");
        mVideoMuted = ATInitMediation.getBooleanFromMap(serverExtra, "video_muted", true);
        mVideoAutoplay = ATInitMediation.getBooleanFromMap(serverExtra, "video_autoplay", false);
        mVideoDuration = ATInitMediation.getIntFromMap(serverExtra, "video_duration", -1);
        // The request id is empty. An absent or zero request_count becomes a count of 1.
        return new FissionSlot.Builder()
                .setContext(mContext)
                .setRequestId("")
                .setSlotType(1)
                .setExpressType(mExpressType)
                .setSlotId(mUnitId)
                .setCount(mRequestCount != 0 ? mRequestCount : 1)
                .build();
    }
}
