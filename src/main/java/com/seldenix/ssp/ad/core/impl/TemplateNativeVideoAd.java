/*
 * Native template video ad driven by the caller through registerViews. That call wraps the
 * caller's container and click views in an AdViewHolder, marks the ad WILL_SHOW, builds a template
 * video view into the video container when the creative is a video, and posts showNativeAd.
 * Template callbacks become ClickEvent, TemplateVideoEvent or LifecycleEvent models dispatched
 * through a TemplateController. Material getters read through getMaterial with fallbacks, video
 * callbacks are forwarded to videoListener, and download callbacks go to adListener. onPause and
 * onResume share the paused flag to pause and resume the template video.
 */
package com.seldenix.ssp.ad.core.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.base.type.MaterialType;
import com.seldenix.ssp.ad.core.base.type.ReactionType;
import com.seldenix.ssp.ad.core.internal.AppContextHolder;
import com.seldenix.ssp.ad.core.template.ClickEvent;
import com.seldenix.ssp.ad.core.template.DexUtils;
import com.seldenix.ssp.ad.core.template.LifecycleEvent;
import com.seldenix.ssp.ad.core.template.TemplateController;
import com.seldenix.ssp.ad.core.template.TemplateEvent;
import com.seldenix.ssp.ad.core.template.TemplateVideoEvent;

import app.ad.AdSdk;
import app.ad.AdViewHolder;

import api.AdListener;
import api.AdParams;

import java.util.ArrayList;
import java.util.List;

import adcore.AdContext;
import adcore.AdEventHandler;
import adcore.AdViewUtils;
import adcore.VideoAdHandler;

import report.LogEvent;
import report.LogReporter;

import util.DisplayUtils;

public final class TemplateNativeVideoAd extends AbstractBaseAd implements AdListener, AdEventHandler, VideoAdHandler {

    /**
     * Recomputed by resolveMaterialType on each renderVideoView call from the context's creative
     * type.
     */
    public MaterialType materialType = MaterialType.UNKNOW;
    public ReactionType reactionType = ReactionType.UNKNOW;

    public AdListener.Callback adListener;
    public AdListener.VideoCallback videoListener;
    /**
     * Once this holder exists, later registerViews calls only replace the listener and remove the
     * tagged root view.
     */
    public AdViewHolder callerView;
    /**
     * Kept across calls so a second renderVideoView moves the same view instead of building a new
     * one.
     */
    public AdViewHolder templateVideoView;
    /**
     * When true, the container itself is added to the caller's click views before the holder is
     * built.
     */
    public boolean shouldTrackViews = true;
    /**
     * Created in renderVideoView; handleTemplateEvent depends on it, and template events only
     * arrive after it is set.
     */
    public TemplateController templateController;
    public boolean paused = false;

    public TemplateNativeVideoAd(AdContext adContext, AdParams params) {
        super(adContext, params);
        adContext.ownerAd = this;
    }

    @Override
    public void onDownloadStatusChanged(DownloadStatus status, int progress, long received, long total) {
        super.onDownloadStatusChanged(status, progress, received, total);
    }

    /**
     * Releases the context when present and destroys both the caller holder and the template video
     * view.
     */
    @Override
    public void destroy() {
        if (adContext != null) {
            adContext.release();
        }
        AdViewUtils.destroyView(callerView);
        AdViewUtils.destroyView(templateVideoView);
    }

    @Override
    public void onAdShow() {
        // Unlike the splash ad, the status is set to SHOWING without checking for WILL_SHOW, so
        // every call notifies the listener.
        adContext.status = AdStatus.SHOWING;
        AdListener.Callback callback = adListener;
        if (callback != null) {
            callback.onAdShow();
        }
    }

    @Override
    public void onAdClick() {
        AdListener.Callback callback = adListener;
        if (callback != null) {
            callback.onAdClick();
        }
    }

    @Override
    public void onMaterialFailed(int code, String message) {
        AdListener.Callback callback = adListener;
        if (callback != null) {
            callback.onAdError(code, message);
        }
        // The listener hears the error first; readiness is then cleared, which wakes any waiting
        // render and refreshes the overlay.
        onReadyChanged(false);
    }

    @Override
    public void onVideoReady() {
        AdListener.VideoCallback videoCallback = this.videoListener;
        if (videoCallback != null) {
            videoCallback.onVideoReady();
        }
    }

    @Override
    public void onVideoStart() {
        AdListener.VideoCallback videoCallback = this.videoListener;
        if (videoCallback != null) {
            videoCallback.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        AdListener.VideoCallback videoCallback = this.videoListener;
        if (videoCallback != null) {
            videoCallback.onVideoPause();
        }
    }

    @Override
    public void onVideoComplete() {
        AdListener.VideoCallback videoCallback = this.videoListener;
        if (videoCallback != null) {
            videoCallback.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(int code) {
        AdListener.VideoCallback videoCallback = this.videoListener;
        if (videoCallback != null) {
            // The template supplies only a code, so the listener always receives a null message.
            videoCallback.onVideoError(code, null);
        }
    }

    @Override
    public void onVideoProgress(int currentPosition, int totalDuration) {
        AdListener.VideoCallback videoCallback = this.videoListener;
        if (videoCallback != null) {
            // Only the current position is forwarded; the total duration is dropped.
            videoCallback.onProgressUpdate(currentPosition);
        }
    }

    @Override
    public void onLeaveApp() {
    }

    @Override
    public void onTimeOver() {
    }

    @Override
    public void reportError(int code, String message) {
    }

    /**
     * Returns null when either the context or its ad data is missing, which every getter below
     * relies on.
     */
    public SAAllianceAdData getAdData() {
        if (adContext != null && adContext.adData != null) {
            return adContext.adData;
        }
        return null;
    }

    public Material getMaterial() {
        if (getAdData() == null || getAdData().getMaterial() == null) {
            return null;
        }
        return getAdData().getMaterial();
    }

    public void showNativeAd(final Activity activity) {
        adContext.showNativeView(activity, callerView, false);
    }

    @Override
    public String getAppName() {
        // The text getters return an empty string when there is no material.
        if (getMaterial() != null) {
            return getMaterial().getAppName();
        }
        return "";
    }

    @Override
    public String getVideoUrl() {
        if (getMaterial() != null) {
            return getMaterial().getVideoUrl();
        }
        return "";
    }

    @Override
    public String getDescription() {
        if (getMaterial() != null) {
            return getMaterial().getDescription();
        }
        return "";
    }

    @Override
    public String getImageUrl() {
        if (getMaterial() != null) {
            return getMaterial().getImageUrl();
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (getMaterial() != null) {
            return getMaterial().getTitle();
        }
        return "";
    }

    @Override
    public Bitmap getAdLogo() {
        // The logo is resolved by drawable name inside the host application's package through the
        // shared application context.
        Resources resources = AppContextHolder.getInstance().getContext().getResources();
        return BitmapFactory.decodeResource(resources,
                AppContextHolder.getInstance().getContext().getResources().getIdentifier("nmadssp_logo_ad", "drawable",
                        AppContextHolder.getInstance().getContext().getPackageName()));
    }

    @Override
    public String getSource() {
        if (getMaterial() != null) {
            return getMaterial().getSource();
        }
        return "";
    }

    @Override
    public String getButtonText() {
        if (getMaterial() != null) {
            return getMaterial().getButtonText();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if (getMaterial() != null) {
            return getMaterial().getIconUrl();
        }
        return "";
    }

    @Override
    public String getPackageName() {
        if (getMaterial() != null) {
            return getMaterial().getPackageName();
        }
        return "";
    }

    @Override
    public List getImageList() {
        if (getMaterial() != null) {
            return getMaterial().getImageList();
        }
        // Unlike the text getters, a missing material gives null instead of an empty list.
        return null;
    }

    @Override
    public long getVideoDuration() {
        // Reports 0 regardless of the material.
        return 0;
    }

    @Override
    public void registerViews(Activity activity, View container, ViewGroup videoContainer, ArrayList clickViews, AdListener.Callback listener) {
        // The listener is replaced on every call, even when the views were already registered.
        this.adListener = listener;

        // Any previous self-render root found by tag is removed; container must be a ViewGroup
        // here, or the cast throws ClassCastException.
        if (container.findViewWithTag("yt_native_self_render_ad_root") != null) {
            View oldAdView = container.findViewWithTag("yt_native_self_render_ad_root");
            ViewGroup oldNativeAdContainer = (ViewGroup) container;
            oldNativeAdContainer.removeView(oldAdView);
        }

        if (callerView == null) {
            if (shouldTrackViews) {
                // This adds to the caller's own list, so the caller's clickViews also gain the
                // container.
                clickViews.add(container);
            }
             callerView =
                new AdViewHolder(container, clickViews);
            // The status and view holder are set before the video is rendered and before
            // showNativeAd is posted, so both see the registered views.
            adContext.status = AdStatus.WILL_SHOW;
            adContext.viewHolder = callerView;
            renderVideoView(activity, videoContainer);
            // Showing is posted to the container so it runs after the current pass, once the views
            // just added are in place.
            container.post(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(activity);
                }
            });
        }
    }

    @Override
    public void onVideoDuration(long duration) {
    }

    public MaterialType resolveMaterialType() {
        // VIDEO, ONE_IMAGE and GROUP_IMAGE map to their material types; any other creative type
        // yields UNKNOW, which makes renderVideoView skip the video.
        switch (adContext.creativeType) {
            case VIDEO ->materialType = MaterialType.VIDEO;
            case ONE_IMAGE -> materialType = MaterialType.SINGLE_IMG;
            case GROUP_IMAGE ->materialType = MaterialType.GROUP_IMG;
            default ->materialType = MaterialType.UNKNOW;
        }
        return materialType;
    }

    public void renderVideoView(Activity activity, ViewGroup videoContainer) {
        if (videoContainer == null) return;
        if (resolveMaterialType() != MaterialType.VIDEO) return;

        // An existing template view is detached from its old parent and added to the new
        // container, since Android rejects adding a view that still has a parent.
        if (templateVideoView != null) {
            View view = templateVideoView.getRootView();
            if(view.getParent()!=null&&view.getParent()instanceof ViewGroup){
                ViewGroup oldParent = (ViewGroup)view.getParent();
                oldParent.removeView(view);
            }
            videoContainer.addView(view);
            return;
        }

        // The template is looked up by the ad data's template id under the template_native_video
        // name.
        String templateJson = DexUtils.getInstance().getTemplate(
                "",
                "template_native_video",
                this.adContext.adData.getTemplateId(),
                null
        );

        // The activity is preferred as the view context; the container's own context is used when
        // no activity is given.
        Context context = (activity == null)
                ? videoContainer.getContext()
                : activity;

        // Pixel sizes are read now and converted to dp, so an unmeasured container yields a 0 by 0
        // request.
        int width = videoContainer.getWidth();
        int height = videoContainer.getHeight();

        // A factory exception is logged and reported, leaving templateVideoView null so the next
        // check stops the rendering.
        try {
            templateVideoView = AdSdk
                    .createFactory()
                    .create(
                            templateJson,
                            context,
                            DisplayUtils.pxToDp(context, width),
                            DisplayUtils.pxToDp(context, height),
                            null
                    );

        }  catch (Exception e) {
            LogEvent logEvent = LogEvent.fromException(e,
                    "NativeVideo", "template_native_video");
            LogReporter.getInstance().report(logEvent);
            e.printStackTrace();
        }

        if (templateVideoView == null) return;

        // 绑定 view 和 adContext
        AdViewUtils.bindAdContext(templateVideoView, adContext);
        // The ready state is applied at once here, whereas the base class's refreshInteraction
        // applies it only after material has loaded.
        AdViewUtils.applyReadyState(templateVideoView, adContext);

        videoContainer.addView(
                templateVideoView.getRootView(),
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        // The controller references the context through both of its fields, and the context gets a
        // back-reference to this ad.
        templateController = new TemplateController();
        templateController.contextRef = adContext;
        templateController.adContext = adContext;
        adContext.templateAd = this;

        // Every template callback goes through the lambda to handleTemplateEvent.
        templateVideoView.showWithDefaults(
                false,
                activity,
                (category, event, data) -> {
                    handleTemplateEvent(category, event, data);
                }
        );

        if (templateVideoView.getVideoView() != null) {
            templateVideoView.getVideoView().getVideoController();
        }
    }
    private void handleTemplateEvent(String category, String event, Bundle data) {
        TemplateEvent model = null;

        // A click on "video" becomes a generic "click" event and any other click keeps its own
        // name; an unknown category passes null to dispatch.
        switch (category) {
            case "click":
                if(event.equals("video")) {
                    model = new ClickEvent("click", data);
                }else{
                    model = new ClickEvent(event, data);
                }
                break;
            case "video":
                model = new TemplateVideoEvent(event, data);
                break;
            case "lifecycle":
                model = new LifecycleEvent(event, data);
                break;
        }

        templateController.dispatch(model);
    }
    @Override
    public void onPause() {
        AdViewUtils.pauseVideo(templateVideoView);
        paused = true;
    }

    @Override
    public void onResume() {
        // Resuming is skipped while the context is active or when no pause happened first, so only
        // a pause from onPause is undone.
        if(adContext.active||!paused){
            return;
        }
        AdViewUtils.resumeVideo(templateVideoView);
        paused = false;
    }

    @Override
    public void onMaterialLoaded() {
        onReadyChanged(true);
    }

    @Override
    public void onRedirect() {
        // Redirect handling is left entirely to the context.
        adContext.handleRedirect();
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onClickPosition(float x, float y) {

    }

    @Override
    public void onDownloadStart() {
       // Each download callback is forwarded only when a listener was given to registerViews.
       if(adListener!=null) {
           adListener.onDownloadStart();
       }
    }

    @Override
    public void onDownloadPause() {
        if(adListener!=null){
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
}
