/*
 * Shows a loaded AdContext as an embeddable native express ad. render posts doRender through
 * TaskDispatcher. doRender builds the view at the requested or screen width and binds it to the
 * context on the view's queue. It then starts a ReadyWaiter that is given the setter for this ad's
 * ready callback, an action that posts checkTimeout, the timeout and an action that posts
 * notifyFinish. onAdEnd and onFailed set the finished and error flags and fire that stored
 * callback. checkTimeout turns finished into onFinish or error 8198. Video callbacks are forwarded
 * to the listener. Once the video has started and an ending has been requested, an ending template
 * view is built, or re-shown, inside the video view's parent.
 */
package com.seldenix.ssp.ad.core.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.core.base.type.AdInteractionType;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.internal.AppContextHolder;
import com.seldenix.ssp.ad.core.internal.SDKDeviceInfoManager;
import com.seldenix.ssp.ad.core.internal.ReadyWaiter;
import com.seldenix.ssp.ad.core.internal.TaskDispatcher;
import com.seldenix.ssp.ad.core.template.DexUtils;
import com.seldenix.ssp.ad.core.template.TemplateController;
import com.seldenix.ssp.ad.core.template.TemplateEvent;
import com.seldenix.ssp.ad.core.template.TemplateEventFactory;

import api.AdParams;
import g1.NativeExpressAd;

import java.util.HashMap;
import java.util.Map;

import adcore.AdContext;
import l1.AdEventHandler;
import adcore.AdViewUtils;
import l1.VideoAdHandler;

import report.LogEvent;
import report.LogReporter;

import app.ad.AdSdk;
import app.ad.AdViewHolder;

import util.DisplayUtils;

public final class NativeExpressAdImpl extends AbstractBaseAd implements NativeExpressAd, AdEventHandler, VideoAdHandler {
    public NativeExpressAd.Listener listener;
    public AdViewHolder expressView;
    /**
     * Toggled by showEnding and hideEnding. It only takes effect in showEndingView together with
     * videoStarted or an interaction type of NONE.
     */
    public boolean endingShown;
    /**
     * Set by onAdEnd and cleared by onFailed. checkTimeout reads it to choose between onFinish and
     * error 8198.
     */
    public boolean finished;
    public boolean videoStarted;
    public String adTypeName = "NativeExpressAd";
    public Handler handler;
    public TemplateController templateController;
    /**
     * Volatile, so the callback stored through setLoadListener is visible to whichever thread
     * later calls onAdEnd or onFailed.
     */
    public volatile ReadyWaiter.ReadyCallback callback;
    /**
     * Set by onFailed. It makes the next doRender fail with 8198.
     */
    public boolean error = false;

    public NativeExpressAdImpl(AdContext adContext, AdParams adParams) {
        super(adContext, adParams);
        adContext.ownerAd = this;
        // Registers this ad in two fields of the context.
        adContext.nativeExpressAd = this;
    }

    @Override
    public final void setListener(NativeExpressAd.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void render() {
        TaskDispatcher.getInstance().post(this::doRender);
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        adContext.reportError(errorCode, errorMsg);
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
    }

    /**
     * Events raised by the ending template are converted and dispatched. templateController is
     * assigned in showEndingView before show installs this handler.
     */
    private void onTemplateEvent(String eventType, String eventObject, Bundle ext) {
        TemplateEvent event = TemplateEventFactory.create(eventType, eventObject, ext);
        templateController.dispatch(event);
    }

    private void doRender() {
        // An earlier onFailed is checked before a render failure status, so it wins even if both
        // apply.
        if (this.error) {
            this.onError(8198, "");
        } else if (adContext.status == AdStatus.RENDER_FAIL) {
            this.onError(8197, "");
        } else {
            // A positive requested width is used as is. Otherwise the screen width is converted
            // with DisplayUtils.pxToDp. Height is always wrap-content.
            int width = adParams.getWidth() > 0 ? adParams.getWidth() : DisplayUtils.pxToDp(AppContextHolder.getInstance().getContext(), SDKDeviceInfoManager.getInstance().getScreenWidth());
            this.createAdView(AppContextHolder.getInstance().getContext(), width, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (this.adView == null) {
                this.onError(8197, "");
            } else {
                // Binding and the interaction refresh are posted to the root view's queue, so they
                // run after the current work instead of inline.
                this.adView.getRootView().post(new Runnable() {
                    @Override
                    public final void run() {
                        adContext.bindViews(null, adView, false);
                        refreshInteraction();
                    }
                });
                // The render timeout comes from the ad data when positive, otherwise 1500.
                long timeout = adContext.adData.getRenderTimeout() > 0 ? adContext.adData.getRenderTimeout() : 1500L;
                new ReadyWaiter(
                        callback -> setLoadListener(callback),
                        () -> scheduleTimeoutCheck(),
                        timeout,
                        () -> onTimeout()
                ).start();
            }
        }
    }

    public final void scheduleTimeoutCheck() {
        TaskDispatcher.getInstance().post(this::checkTimeout);
    }

    private void onTimeout() {
        TaskDispatcher.getInstance().post(this::notifyFinish);
    }

    @Override
    public final void destroy() {
        // Pending handler messages are removed before the context is released and both views are
        // destroyed.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        adContext.release();
        AdViewUtils.destroyView(adView);
        AdViewUtils.destroyView(expressView);
    }

    @Override
    public final View getAdView() {
        // Returns null before a successful render, because adView is only set by createAdView.
        return adView != null ? adView.getRootView() : null;
    }

    @Override
    public final void onAdEnd() {
        finished = true;
        onReadyChanged(true);
        // Fires the ready callback that ReadyWaiter stored, if it was already set.
        if (callback != null) {
            callback.onReady();
        }
    }

    @Override
    public final void showEnding() {
        endingShown = true;
        showEndingView();
    }

    @Override
    public final void hideEnding() {
        endingShown = false;
        // The ending view is only hidden and kept for reuse, and the mute button is shown again.
        if (expressView != null) {
            expressView.getRootView().setVisibility(View.INVISIBLE);
        }
        if (adView.getMuteButton() != null) {
            adView.getMuteButton().setVisibility(View.VISIBLE);

        }
    }

    private void showEndingView() {
        // Proceeds only when an ending was requested and either the interaction type is NONE or
        // the video has started. For example, showEnding before video start with a non-NONE type
        // waits until onVideoStart calls this again.
        if ((adContext.interactionType == AdInteractionType.NONE && endingShown) || (videoStarted && endingShown)) {

            if (adView.getMuteButton() != null) {
                adView.getMuteButton().setVisibility(View.INVISIBLE);
            }
            // An ending built earlier is made visible instead of being rebuilt.
            if (expressView != null) {
                expressView.getRootView().setVisibility(View.VISIBLE);
            } else {
                Map styleConfigs = new HashMap<>();
                String templateId;
                // Template types "1" and "5" use ending_1 with no style config. Every other type
                // uses ending_0 plus the ad text icon style.
                if (!"1".equals(adContext.adData.getTemplateType()) && !"5".equals(adContext.adData.getTemplateType())) {
                    styleConfigs.put("__ad_text_icon_style__", AdViewUtils.getStyleConfig("ad_text_icon_style", adContext.adData.getTemplateName()));
                    templateId = "template_native_video_ending_0";
                } else {
                    templateId = "template_native_video_ending_1";
                }

                String path = DexUtils.getInstance().resolveTemplate("", templateId, adContext.adData.getTemplateName(), styleConfigs);
                Context context = adView.getRootView().getContext();
                View videoView = adView.getVideoView();
                // The ending is added to the video view's parent and sized to the video view's
                // current width and height, converted with pxToDp.
                ViewGroup parent = (ViewGroup) videoView.getParent();

                try {
                    expressView = AdSdk.createFactory().create(path, context, DisplayUtils.pxToDp(context, videoView.getWidth()), DisplayUtils.pxToDp(context, videoView.getHeight()), null);
                } catch (Exception err) {
                    LogEvent logEvent = LogEvent.fromException(err, "NativeVideoEnding", templateId);
                    LogReporter.getInstance().report(logEvent);
                    err.printStackTrace();
                }

                if (expressView != null) {
                    parent.addView(expressView.getRootView());
                    templateController = new TemplateController();
                    templateController.adContext = adContext;
                    AdViewUtils.bindAdContainer(expressView, adContext);
                    AdViewUtils.bindInteraction(expressView, adContext, false);
                    AdViewUtils.bindClickable(expressView, adContext);
                    expressView.show(true, null, 1, (eventType, eventObject, ext) -> onTemplateEvent(eventType, eventObject, ext));
                    // A paused download is shown on the new ending with zero byte counts.
                    if (adContext.downloadStatus == DownloadStatus.PAUSE) {
                        AdViewUtils.updateDownloadStatus(expressView, DownloadStatus.PAUSE, 0L, 0L);
                    }
                }
            }
        }
    }

    @Override
    public final void onProgress(long progress) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onSkip() {
    }

    @Override
    public final void onPlayProgress(int progress) {
    }

    @Override
    public final void onVideoStart() {
        videoStarted = true;
        // Called after videoStarted is set, so an ending requested before playback appears now.
        showEndingView();
        adContext.reportVideoStart();
        AdViewUtils.updateVideoView(adView);
    }

    @Override
    public final void onClose() {
        if (listener != null) {
            listener.onAdClose();
        }
        adContext.onClose();
    }

    @Override
    public final void onShow() {
        if (adContext.status == AdStatus.WILL_SHOW) {
            adContext.status = AdStatus.SHOWING;
            if (listener != null) {
                this.listener.onAdShow();
            }
        }
    }

    @Override
    public final void onDownloadProgress(DownloadStatus downloadStatus, int progress, long downloadedBytes, long totalBytes) {
        super.onDownloadStatusChanged(downloadStatus, progress, downloadedBytes, totalBytes);
        // The base class handles the status first, then the ending view, which may still be null,
        // is updated.
        AdViewUtils.updateDownloadStatus(expressView, downloadStatus, downloadedBytes, totalBytes);
    }

    @Override
    public final void onClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void checkAutoClose() {
    }

    @Override
    public final void onEndCardShow() {
    }

    @Override
    public final void onVideoPlay() {
        if (listener != null) {
            listener.onVideoPlay();
        }
    }

    @Override
    public final void onVideoPause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public final void onVideoFinish() {
        if (listener != null) {
            listener.onVideoFinish();
        }
    }

    @Override
    public final void onVideoStop() {
        if (listener != null) {
            listener.onVideoStop();
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        error = true;
        // Clearing finished makes a later checkTimeout report 8198 rather than onFinish.
        finished = false;
        onReadyChanged(false);
        if (callback != null) {
            callback.onReady();
        }
    }

    public final void checkTimeout() {
        if (this.finished) {
            if (this.listener != null) {
                this.listener.onFinish();
            }
        } else {
            this.onError(8198, "");
        }
    }

    public final void setLoadListener(ReadyWaiter.ReadyCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports finish without checking finished or error.
     */
    public final void notifyFinish() {
        if (this.listener != null) {
            this.listener.onFinish();
        }

    }

    @Override
    public final void reportError(int errorCode, String message) {
        onError(errorCode, message);
    }

    @Override
    public final void onSizeChanged(int width, int height) {
    }
}
