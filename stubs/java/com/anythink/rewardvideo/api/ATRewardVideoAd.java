/*
 * Stand-in for the mediation SDK's (com.anythink) rewarded video: loads the placement through the
 * placement table (MediationLoader), hands the local extras "user_id" and "user_custom_data" to
 * the adapter, and hands the adapter's show events to the app's listener (its play start and its
 * close once per ad).
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.MediationLoader;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    final Context context;
    final String placementId;
    final Map<String, Object> localExtra = new HashMap<>();
    ATRewardVideoListener listener;
    CustomRewardVideoAdapter adapter;
    ATAdInfo adInfo;
    boolean loading;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /** Adds the given extras to those already set; adapters read them at load. */
    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.putAll(extra);
    }

    public void load() {
        if (loading) return;
        loading = true;
        MediationLoader.load(context, placementId, CustomRewardVideoAdapter.class, localExtra, new MediationLoader.Callback() {
            @Override
            public void beforeLoad(ATBaseAdAdapter created) {
                CustomRewardVideoAdapter rewarded = (CustomRewardVideoAdapter) created;
                rewarded.mUserId = String.valueOf(localExtra.getOrDefault("user_id", ""));
                rewarded.mUserData = String.valueOf(localExtra.getOrDefault("user_custom_data", ""));
            }

            @Override
            public void onLoaded(ATBaseAdAdapter loaded, BaseAd ad, ATAdInfo info) {
                loading = false;
                adapter = (CustomRewardVideoAdapter) loaded;
                adInfo = info;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                loading = false;
                if (listener != null) listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return adapter != null && adapter.isAdReady();
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, ATShowConfig showConfig) {
        final CustomRewardVideoAdapter shown = adapter;
        final ATAdInfo info = adInfo;
        if (shown == null) return;
        adapter = null;
        shown.mImpressionListener = new CustomRewardedVideoEventListener() {
            boolean started, closed;

            @Override
            public void onRewardedVideoAdPlayStart() {
                if (started) return;
                started = true;
                if (listener != null) listener.onRewardedVideoAdPlayStart(info);
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                if (listener != null) listener.onRewardedVideoAdPlayEnd(info);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg) {
                if (listener != null) listener.onRewardedVideoAdPlayFailed(ErrorCode.getErrorCode("4006", errorCode, errorMsg), info);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (closed) return;
                closed = true;
                if (listener != null) listener.onRewardedVideoAdClosed(info);
                shown.destory();
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                if (listener != null) listener.onRewardedVideoAdPlayClicked(info);
            }

            @Override
            public void onReward() {
                if (listener != null) listener.onReward(info);
            }

            @Override
            public void onRewardFailed() {
            }

            @Override
            public void onDownloadConfirm(Context context, ATNetworkConfirmInfo confirmInfo) {
            }
        };
        shown.show(activity);
    }
}
