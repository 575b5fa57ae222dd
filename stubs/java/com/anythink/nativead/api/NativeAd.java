/*
 * Stand-in for the mediation SDK's (com.anythink) loaded native ad: wraps the network's
 * CustomNativeAd, renders it into the app's ATNativeAdView and hands its notify calls to the
 * app's listeners (its impression once).
 */
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    final CustomNativeAd customNativeAd;
    final ATAdInfo adInfo;
    ATNativeEventListener eventListener;
    ATNativeDislikeListener dislikeListener;
    ATNativeAdView adView;
    boolean impressed;

    public NativeAd(CustomNativeAd customNativeAd, ATAdInfo adInfo) {
        this.customNativeAd = customNativeAd;
        this.adInfo = adInfo;
        customNativeAd.setEventSink(new CustomNativeAd.EventSink() {
            @Override
            public void onImpression() {
                if (impressed) return;
                impressed = true;
                if (eventListener != null) eventListener.onAdImpressed(adView, adInfo);
            }

            @Override
            public void onClicked() {
                if (eventListener != null) eventListener.onAdClicked(adView, adInfo);
            }

            @Override
            public void onDislike() {
                if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(adView, adInfo);
            }

            @Override
            public void onVideoStart() {
                if (eventListener != null) eventListener.onAdVideoStart(adView);
            }

            @Override
            public void onVideoEnd() {
                if (eventListener != null) eventListener.onAdVideoEnd(adView);
            }

            @Override
            public void onVideoProgress(int progress) {
                if (eventListener != null) eventListener.onAdVideoProgress(adView, progress);
            }
        });
    }

    public boolean isNativeExpress() {
        return customNativeAd.isNativeExpress();
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /**
     * Puts the express ad's view, or else the app's self-render view (inside the network's own
     * container when it has one), into the container.
     */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        adView = view;
        View content = isNativeExpress() ? customNativeAd.getAdMediaView(view, view.getWidth()) : selfRenderView;
        ViewGroup networkContainer = isNativeExpress() || content == null ? null : customNativeAd.getCustomAdContainer();
        if (networkContainer != null) {
            networkContainer.removeAllViews();
            addFilling(networkContainer, content);
            content = networkContainer;
        }
        view.removeAllViews();
        if (content != null) addFilling(view, content);
    }

    static void addFilling(ViewGroup parent, View child) {
        if (child.getParent() instanceof ViewGroup) ((ViewGroup) child.getParent()).removeView(child);
        parent.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Without prepare info from the app, the container is the parent and the network picks the click views. */
    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        adView = view;
        if (prepareInfo == null) {
            prepareInfo = new ATNativePrepareInfo();
            prepareInfo.setParentView(view);
        }
        customNativeAd.prepare(view, prepareInfo);
    }

    public void destory() {
        if (adView != null) customNativeAd.clear(adView);
        customNativeAd.destroy();
    }
}
