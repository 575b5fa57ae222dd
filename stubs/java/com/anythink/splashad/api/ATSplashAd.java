/*
 * Stand-in for the mediation SDK's (com.anythink) splash ad: loads the placement through the
 * placement table (MediationLoader) and shows the filling adapter's ad in the app's container,
 * handing its events to the app's listener (its show and its dismiss once per show).
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.common.MediationLoader;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;

import java.util.HashMap;
import java.util.Map;

public class ATSplashAd {
    final Context context;
    final String placementId;
    final ATSplashAdListener listener;
    final Map<String, Object> localExtra = new HashMap<>();
    CustomSplashAdapter adapter;
    ATAdInfo adInfo;
    boolean loading;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Adds the given extras to those already set; adapters read them at load. */
    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.putAll(extra);
    }

    public void loadAd() {
        if (loading) return;
        loading = true;
        MediationLoader.load(context, placementId, CustomSplashAdapter.class, localExtra, new MediationLoader.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter loaded, BaseAd ad, ATAdInfo info) {
                loading = false;
                adapter = (CustomSplashAdapter) loaded;
                adInfo = info;
                // This stub never calls onAdLoadTimeout and always passes false here, as it has no
                // load timeout, while the real splash ad reports a load that outlasts its timeout
                // through those callbacks.
                if (listener != null) listener.onAdLoaded(false);
            }

            @Override
            public void onFailed(AdError error) {
                loading = false;
                if (listener != null) listener.onNoAdError(error);
            }
        });
    }

    public boolean isAdReady() {
        return adapter != null && adapter.isAdReady();
    }

    public void show(Activity activity, ViewGroup container) {
        final CustomSplashAdapter shown = adapter;
        final ATAdInfo info = adInfo;
        if (shown == null) return;
        shown.mImpressionListener = new CustomSplashEventListener() {
            boolean showed, dismissed;

            @Override
            public void onSplashAdShow() {
                if (showed) return;
                showed = true;
                if (listener != null) listener.onAdShow(info);
            }

            @Override
            public void onSplashAdClicked() {
                if (listener != null) listener.onAdClick(info);
            }

            @Override
            public void onSplashAdDismiss() {
                if (dismissed) return;
                dismissed = true;
                if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo(shown.mDismissType, shown.getSplashEyeAd()));
            }

            @Override
            public void onSplashAdShowFail(AdError error) {
                android.util.Log.w("anythink", "splash show failed: " + error);
            }

            @Override
            public void onDownloadConfirm(Context context, ATNetworkConfirmInfo confirmInfo) {
                if (listener instanceof ATSplashExListener) {
                    ((ATSplashExListener) listener).onDownloadConfirm(context, info, confirmInfo);
                }
            }
        };
        shown.show(activity, container);
    }

    public void onDestory() {
        if (adapter != null) adapter.destory();
        adapter = null;
    }
}
