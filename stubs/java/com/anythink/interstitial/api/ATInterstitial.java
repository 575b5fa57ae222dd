/*
 * Stand-in for the mediation SDK's (com.anythink) interstitial: loads the placement through the
 * placement table (MediationLoader) and hands the adapter's show events to the app's listener (its
 * show and its close once per ad).
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.MediationLoader;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;

import java.util.HashMap;

public class ATInterstitial {
    final Context context;
    final String placementId;
    ATInterstitialListener listener;
    CustomInterstitialAdapter adapter;
    ATAdInfo adInfo;
    boolean loading;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (loading) return;
        loading = true;
        MediationLoader.load(context, placementId, CustomInterstitialAdapter.class, new HashMap<>(), new MediationLoader.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter loaded, BaseAd ad, ATAdInfo info) {
                loading = false;
                adapter = (CustomInterstitialAdapter) loaded;
                adInfo = info;
                if (listener != null) listener.onInterstitialAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                loading = false;
                if (listener != null) listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return adapter != null && adapter.isAdReady();
    }

    public void show(Activity activity) {
        final CustomInterstitialAdapter shown = adapter;
        final ATAdInfo info = adInfo;
        if (shown == null) return;
        adapter = null;
        shown.mImpressListener = new CustomInterstitialEventListener() {
            boolean showed, closed;

            @Override
            public void onInterstitialAdShow() {
                if (showed) return;
                showed = true;
                if (listener != null) listener.onInterstitialAdShow(info);
            }

            @Override
            public void onInterstitialAdClicked() {
                if (listener != null) listener.onInterstitialAdClicked(info);
            }

            @Override
            public void onInterstitialAdClose() {
                if (closed) return;
                closed = true;
                if (listener != null) listener.onInterstitialAdClose(info);
                shown.destory();
            }

            @Override
            public void onInterstitialAdVideoStart() {
                if (listener != null) listener.onInterstitialAdVideoStart(info);
            }

            @Override
            public void onInterstitialAdVideoEnd() {
                if (listener != null) listener.onInterstitialAdVideoEnd(info);
            }

            @Override
            public void onInterstitialAdVideoError(String errorCode, String errorMsg) {
                if (listener != null) listener.onInterstitialAdVideoError(ErrorCode.getErrorCode("4006", errorCode, errorMsg));
            }

            // The stub drops the download confirmation here, while the SDK passes it on to an app
            // listener that is an ATInterstitialExListener.
            @Override
            public void onDownloadConfirm(Context context, ATNetworkConfirmInfo confirmInfo) {
            }
        };
        shown.show(activity);
    }
}
