/*
 * Splash ad implementation. showAd checks the container, material failure and render failure, then
 * renders an existing view or posts postRender so the view is created at the container's size
 * converted to dp. The ad ends through one of three routes: skip, a timeout from onTimeOver or
 * onVideoDuration, or onResume after the user has been away. Each route calls onClose and destroy
 * on the context and then notifies the listener. onAdClick, onLeaveApp and onPause stamp
 * leaveTime, and onResume compares the time away with what remains of the 5000 ms budget.
 */
package com.seldenix.ssp.ad.core.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import logging.AdLogger;

import com.seldenix.ssp.ad.core.base.type.AdLdpType;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.AdType;
import com.seldenix.ssp.ad.core.log.SDKLogStage;
import com.seldenix.ssp.ad.core.monitor.AdMonitorEnum;

import api.AdParams;
import api.SplashAdListener;

import adcore.AdContext;
import adcore.AdEventHandler;
import adcore.AdViewUtils;

import report.LogEvent;
import report.LogReporter;

import monitor.MonitorParams;
import monitor.MonitorReporter;

import util.DisplayUtils;

/**
 * 开屏广告实现类
 */
public final class SplashAdImpl extends AbstractBaseAd implements SplashAdListener, AdEventHandler {


    // ==================== 核心字段 ====================
    public SplashAdListener.Callback adListener;

    // 状态
    public String splashTag = "SplashAd";

    /**
     * leaveTime marks when the user left or clicked, and 0 means not away. elapsedTime is the last
     * duration passed to onVideoDuration. Both are measured against timeoutMillis of 5000 ms.
     */
    public long leaveTime = 0;
    public long elapsedTime = 0;
    public final long timeoutMillis = 5000;
    /**
     * Set by onMaterialFailed; afterwards showAd refuses with 8198 instead of rendering.
     */
    public boolean materialFailed = false;
    /**
     * Set by onRedirect and cleared when onResume handles a return; hideDeepLinkView acts only
     * while it is true.
     */
    public boolean deepLinkShowing = false;

    // ==================== 构造方法 ====================

    public SplashAdImpl(AdContext adContext, AdParams adParams) {
        super(adContext, adParams);
        adContext.ownerAd = this;
    }

    @Override
    public void setAdListener(SplashAdListener.Callback listener) {
        this.adListener = listener;
    }

    @Override
    public void onAdShow() {
        // The show callback fires only on the WILL_SHOW to SHOWING transition, so repeated calls
        // while already showing do not notify the listener again.
        if (adContext.status == AdStatus.WILL_SHOW) {
            adContext.status = AdStatus.SHOWING;
            SplashAdListener.Callback l = adListener;
            if (l != null) {
                l.onAdShow();
            }
        }
    }

    @Override
    public void onAdClick() {
        SplashAdListener.Callback l = adListener;
        if (l != null) {
            l.onAdClick();
        }
        // Clicking counts as leaving, so onResume later applies the timeout rules to the time
        // spent away.
        leaveTime = System.currentTimeMillis();
    }

    @Override
    public void showAd(ViewGroup container, Activity activity) {
        // onShowCalled runs before any check, so it is invoked even when the show is rejected
        // below.
        adContext.onShowCalled();
        if (container == null) {
            reportError(0, "container is null!");
            return;
        }

        if (materialFailed) {
            reportError(8198, "素材加载失败");
            return;
        }

        if (adContext.status == AdStatus.RENDER_FAIL) {
            reportError(8197, "渲染失败。");
            return;
        }

        if (adView != null) {
            loadAndRender(container, activity);
        } else {

            // Creation is deferred with container.post so the container's width and height are
            // read later, after it has had a chance to be laid out.
            container.post(() -> postRender(container,activity));

        }
    }


    @Override
    public void reportError(int code, String message) {
        // The context hears about the error before the listener does.
        adContext.onShowError(code, message);
        SplashAdListener.Callback l = adListener;
        if (l != null) {
            l.onAdError(code, message);
        }
    }

    @Override
    public void onPause() {
        leaveTime = System.currentTimeMillis();
        hideDeepLinkView();
    }

    @Override
    public void onSkip() {

        // Skip logging and monitoring happen only for SPLASH type; closing, destroying and the
        // onAdSkip callback happen for any type.
        if (adContext.adType != AdType.SPLASH) {
            AdLogger.log("BaseAd", "reportAdSkip: adType is not SPLASH");
        } else {

            LogEvent logEvent = new LogEvent(SDKLogStage.YTAdAdSkipAdStage, adContext.adKey, adContext.getRequestId(), adContext.getAdSource(), null);
            // 上报日志
            LogReporter.getInstance().report(logEvent);
            // 开屏广告跳过
            MonitorReporter.getInstance().report(AdMonitorEnum.LE_VIDEO_SKIP, adContext.monitorId, null, new MonitorParams.Builder(adContext.adKey, adContext.getRequestId(), adContext.getAdSource()));

        }
        adContext.onClose();
        destroy();
        SplashAdListener.Callback l = adListener;
        if (l != null) {
            l.onAdSkip();
        }
    }

    @Override
    public void onMaterialLoaded() {
        onReadyChanged(true);
    }

    @Override
    public void onRedirect() {
        deepLinkShowing = true;
        // The root view is hidden only for deep-link landing pages, and hideDeepLinkView further
        // requires click mode 2.
        if (adContext.ldpType == AdLdpType.DEEP_LINK) {
            hideDeepLinkView();
        }
    }

    @Override
    public void onDownloadStart() {
        if (adListener != null) {
            adListener.onDownloadStart();
        }
    }

    @Override
    public void onDownloadPause() {
        if (adListener != null) {
            adListener.onDownloadPause();
        }
    }

    @Override
    public void onDownloadFinish() {
        if(adListener!=null){
            adListener.onDownloadFinish();
        }
    }

    @Override
    public void onInstalled() {
        if(adListener!=null){
            adListener.onInstalled();
        }
    }

    @Override
    public void destroy() {
        AdViewUtils.destroyView(adView);
        adContext.release();
    }

    public void postRender(ViewGroup container, Activity activity){
        // Container pixel sizes are converted to dp before the view is created.
        createAdView(container.getContext(), DisplayUtils.pxToDp(container.getContext(), container.getWidth()), DisplayUtils.pxToDp(container.getContext(), container.getHeight()));

        if (adView == null) {
            reportError(8197, "渲染失败。");
            return;
        }
        loadAndRender(container, activity);
    }

    // ==================== AdEventHandler 接口 ====================
    @Override
    public void onVideoDuration(long time) {
        elapsedTime = time;
        // Any reported duration at or past 5000 ms ends the ad immediately.
        if (time >= timeoutMillis) {
            handleTimeOver();
        }
    }

    @Override
    public void onLeaveApp() {
        leaveTime = System.currentTimeMillis();
    }

    @Override
    public void onTimeOver() {
        handleTimeOver();
    }

    @Override
    public void onResume() {
        // Click mode 0 compares time away with the remaining budget: with 3000 ms elapsed, 2000 ms
        // remain, so 2500 ms away ends the ad and 1500 ms does not. Click mode 2 ends it on any
        // return; other modes only reset the away state.
        if (leaveTime > 0) {
            if (adContext.adData.getClickMode() == 0) {
                if (System.currentTimeMillis() - leaveTime >= timeoutMillis - elapsedTime) {
                    handleTimeOver();
                }
            } else if (adContext.adData.getClickMode() == 2) {
                handleTimeOver();
            }
            deepLinkShowing = false;
            leaveTime = 0;
        }
    }

    @Override
    public void onMaterialFailed(int code, String message) {
        materialFailed = true;
        onReadyChanged(false);
    }

    // ==================== 内部方法 ====================

    private void hideDeepLinkView() {
        try {
            // The view is hidden only in click mode 2 after a redirect; any exception is printed
            // and does not reach the caller.
            if (adContext.adData.getClickMode() != 2 || !deepLinkShowing) {
                return;
            }

            if (adView == null || adView.getRootView() == null) {
                return;
            }

            if (adView.getRootView().getVisibility() != View.GONE) {
                adView.getRootView().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleTimeOver() {
        // Returns early once the context status is DESTROYED, so a second timeout or time-over
        // signal arriving after that does not close, destroy or notify again.
        if (adContext.status == AdStatus.DESTROYED) {
            return;
        }
        adContext.onClose();
        destroy();

        SplashAdListener.Callback l = adListener;
        if (l != null) {
            l.onAdTimeOver();
        }

    }
}
