/*
 * Stand-in for the mediation SDK's (com.anythink) native placement: loads through the placement
 * table (MediationLoader) and keeps the filled ad until the app takes it with getNativeAd.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.MediationLoader;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.HashMap;
import java.util.Map;

public class ATNative {
    final Context context;
    final String placementId;
    final ATNativeNetworkListener listener;
    final Map<String, Object> localExtra = new HashMap<>();
    NativeAd cached;
    boolean loading;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Adds the given extras to those already set; adapters read them at load. */
    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.putAll(extra);
    }

    public void makeAdRequest() {
        if (loading) return;
        loading = true;
        MediationLoader.load(context, placementId, CustomNativeAdapter.class, localExtra, new MediationLoader.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter adapter, BaseAd ad, ATAdInfo info) {
                loading = false;
                if (!(ad instanceof CustomNativeAd)) {
                    onFailed(ErrorCode.getErrorCode(ErrorCode.noADError, "", adapter.getNetworkName() + " returned no native ad"));
                    return;
                }
                cached = new NativeAd((CustomNativeAd) ad, info);
                if (listener != null) listener.onNativeAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                loading = false;
                if (listener != null) listener.onNativeAdLoadFail(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(cached != null);
    }

    /** Hands out the loaded ad once; null when none is loaded. */
    public NativeAd getNativeAd() {
        NativeAd ad = cached;
        cached = null;
        return ad;
    }
}
