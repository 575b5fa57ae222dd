/*
 * Shared base for ad implementations. The constructor copies the material fields into an
 * AdInfoBean, registers the ad in AdRegistry under its adKey and links it back onto the AdContext.
 * Showing runs loadAndRender, which either renders at once when ready or hands a ReadyWaiter the
 * listener setter, a ready-path action, a time limit and the renderAnyway fallback. Every render
 * path ends in renderAfterLoad, which posts renderNativeView through TaskDispatcher. Subclasses
 * report material success or failure through onReadyChanged, which notifies any installed
 * loadListener and refreshes the overlay, and they supply reportError for the failure paths used
 * here.
 */
package com.seldenix.ssp.ad.core.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.core.base.type.AdInteractionType;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.internal.ReadyWaiter;
import com.seldenix.ssp.ad.core.internal.TaskDispatcher;
import com.seldenix.ssp.ad.event.AdnTypeEnum;
import com.seldenix.ssp.ad.event.CurrencyEnum;
import com.seldenix.ssp.ad.event.LoseReasonEnum;

import app.ad.AdViewHolder;

import api.AdInstance;
import api.AdParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import adinfo.AdInfoBean;

import adcore.AdContext;
import adcore.AdLifecycle;
import adcore.AdViewUtils;

import report.LogEvent;
import report.LogReporter;

public abstract class AbstractBaseAd  implements   AdInstance, AdLifecycle {

    public final AdParams adParams;
    public final AdContext adContext;
    public final AdInfoBean adInfo;

    public AdViewHolder adView;

    public String tag = "AbstractImplBaseAd";

    /**
     * Written only by onReadyChanged; loadAndRender, renderOnLoaded and refreshInteraction read it
     * to choose between waiting, failing and applying the ready state.
     */
    public boolean ready;

    /**
     * Installed by the ReadyWaiter through setLoadListener and read in onReadyChanged, which can
     * run on another thread, so volatile makes a newly installed callback visible there.
     */
    public volatile ReadyWaiter.ReadyCallback loadListener;


    public AbstractBaseAd(AdContext adContext, AdParams adParams) {
        this.adContext = adContext;
        this.adParams = adParams;
        // Each material-derived argument falls back to an empty string when adData or its material
        // is null, so construction does not fail on an ad without material.
        adInfo = new AdInfoBean(
            adContext.slotId,
            adContext.adData != null && adContext.adData.getMaterial() != null ? adContext.adData.getMaterial().getMaterialId() : "",
            adContext.adData != null && adContext.adData.getMaterial() != null ? adContext.adData.getMaterial().getTitle() : "",
            adContext.adData != null && adContext.adData.getMaterial() != null ? adContext.adData.getMaterial().getDescription() : "",
            adContext.adKey,
            adContext.adData != null && adContext.adData.getMaterial() != null ? adContext.adData.getMaterial().getIconUrl() : "",
            adContext.adData != null && adContext.adData.getMaterial() != null ? adContext.adData.getMaterial().getImageUrl() : ""
        );
        // The registry holds only a WeakReference, so registering does not keep the ad alive, and
        // a later ad with the same adKey replaces this entry.
        AdRegistry.getInstance().adMap.put(adContext.adKey, new WeakReference<>(this));
        adContext.baseAd = this;
    }

    @Override
    public String getEcpm() {
        return adContext.adData.getEcpm();
    }

    /**
     * ready is stored before the listener fires, so anything the listener triggers already reads
     * the new value; the overlay is then refreshed to match.
     */
    public final void onReadyChanged(boolean isReady) {
        this.ready = isReady;
        if(loadListener!=null){
            loadListener.onReady();
        }
        refreshInteraction();
    }

    public void reportWin(float winPrice, CurrencyEnum priceCurrency, AdnTypeEnum thirdAdn, HashMap sdkExt) {
        if(adContext==null){
            return;
        }
        // A null currency defaults to CNY and a null network to OTHER_ADN; the price is sent as
        // text, so 12.5f becomes "12.5", and a win always carries an empty reason.
        CurrencyEnum currency = priceCurrency != null ? priceCurrency : CurrencyEnum.CNY;
        AdnTypeEnum adn = thirdAdn != null ? thirdAdn : AdnTypeEnum.OTHER_ADN;
        adContext.reportBidResult(true, String.valueOf(winPrice), currency, adn, "");
    }

    public void reportLoss(float lossPrice, CurrencyEnum priceCurrency, AdnTypeEnum winAdn, LoseReasonEnum reason, HashMap sdkExt) {
        if(adContext==null){
            return;
        }
        CurrencyEnum currency = priceCurrency != null ? priceCurrency : CurrencyEnum.CNY;
        AdnTypeEnum adn = winAdn != null ? winAdn : AdnTypeEnum.OTHER_ADN;
        // Without a reason the loss is reported with an empty one, as a win is.
        adContext.reportBidResult(false, String.valueOf(lossPrice), currency, adn, reason != null ? reason.name() : "");
    }

    @Override
    public AdInfoBean getAdInfo() {
        return adInfo;
    }

    // ==================== View 操作 ====================

    public final void createAdView(Context context, int widthDp, int heightDp) {

            adView = adContext.createView(context, widthDp, heightDp);


        // Status moves to WILL_SHOW only when a view was created and the ad is not already
        // SHOWING, so re-creating a view during display does not move the status back.
        if(adView!=null && adContext.status!=AdStatus.SHOWING){
            adContext.status = AdStatus.WILL_SHOW;
        }
    }

    /**
     * 加载并延迟渲染 核心渲染逻辑
     */
    public void loadAndRender(ViewGroup container, Activity activity) {
        // Error code 0 is the same one SplashAdImpl.showAd uses for a missing container.
        if (container == null) {
            reportError(0, "container is null!");
            return;
        }
        if (!ready) {
            // A render timeout from the ad data is used only when positive; 0 or a negative value
            // gives the 1500 ms default.
            long timeLimit = adContext.adData.getRenderTimeout() > 0
                ? adContext.adData.getRenderTimeout()
                : 1500L;
            ReadyWaiter waiter =
                new ReadyWaiter(this::setLoadListener, () -> postReadyCheck(container, activity),
                    timeLimit, () -> renderAnyway(container, activity));

            waiter.start();

        } else {
            renderAfterLoad(container, activity);
        }
    }

    private void setLoadListener(ReadyWaiter.ReadyCallback callback) {

        this.loadListener = callback;

    }

    /**
     * The ready check is posted to TaskDispatcher instead of running on the caller's thread, so
     * renderOnLoaded and the render it starts run from the dispatcher.
     */
    public final void postReadyCheck(ViewGroup container, Activity activity) {
        TaskDispatcher.getInstance().post(() -> renderOnLoaded(container, activity));
    }

    public final void renderOnLoaded(ViewGroup container, Activity activity){
        if (ready) {
            renderAfterLoad(container, activity);
        } else {
            // 8198 is the same material-failure code SplashAdImpl.showAd reports when
            // materialFailed is set.
            reportError(8198, "素材加载失败");
        }
    }

    /**
     * Fallback handed to the ReadyWaiter: it renders without consulting ready.
     */
    public final void renderAnyway(ViewGroup container, Activity activity) {
        renderAfterLoad(container, activity);
    }

    private void renderAfterLoad(ViewGroup container, Activity activity) {
        // 渲染view
        TaskDispatcher.getInstance().post(() -> renderNativeView(activity, container));
    }

    /**
     * 刷新浮层交互视图
     */
    public final void refreshInteraction() {
        // Safe to call before a view exists, since nothing happens until adView is set; it runs
        // again after readiness changes and after each render.
        if (adView != null) {
            AdViewUtils.bindAdContext(adView, adContext);

            // 特定广告类型处理
            switch (adContext.adType) {
                case SPLASH:
                    // A splash with swipe interaction hides the call-to-action view.
                    if (adContext.interactionType == AdInteractionType.SWIPE) {
                        if (adContext.viewHolder.getCtaView() != null) {
                            adContext.viewHolder.getCtaView().setVisibility(View.GONE);
                        }
                    }
                    break;
                case NATIVE:
                case NATIVE_SELF_RENDER:
                    // For native types a shake status of 1 hides the shake view; any exception
                    // while reading the interaction data is logged through LogReporter and does
                    // not stop the mute and ready steps below.
                    try {
                        if (adContext.adData != null) {
                            if (adContext.adData.getInteraction() != null) {
                                if (adContext.adData.getInteraction().getShake() != null) {
                                    if (adContext.adData.getInteraction().getShake().getStatus() == 1) {
                                        AdViewUtils.hideShake(adContext.viewHolder);
                                    }
                                }
                            }
                        }

                    } catch (Exception error) {
                        LogEvent logEvent = LogEvent.fromException(error, "004", "SAAllianceAdSdk 001 native shake invisible: ");
                        // 上报日志
                        LogReporter.getInstance().report(logEvent);
                    }
                    break;
            }
            adView.setMuted(adParams.isMuted());

            // The ready state is applied only once material has loaded; before that the view keeps
            // only the binding and mute setting.
            if (ready) {
                AdViewUtils.applyReadyState(adView, adContext);
            }
        }

    }

    @Override
    public void onDownloadStatusChanged(DownloadStatus status, int progress, long downloadedBytes, long totalBytes) {
    }

    /**
     * 8197 is the render-failure code also used by SplashAdImpl when no view could be created.
     */
    private void renderNativeView(Activity activity, ViewGroup container) {
        if (adView == null) {
            reportError(8197, "渲染失败。");
            return;
        }

        // A view that already has a parent must be detached before addView, or Android throws
        // IllegalStateException; this lets a second render move the same root.
        View root = adView.getRootView();

        // 防重复添加
        if (root != null && root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        // showView runs before the root joins the container, and refreshInteraction then reapplies
        // overlay state to the attached view.
        adContext.showView(activity,adView);
        container.addView(root);
        refreshInteraction();
    }

    public abstract void reportError(int errorCode, String message);
}
