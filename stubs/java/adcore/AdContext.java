/*
 * Stand-in for the SSP SDK's ad context: one ad's data, views and events. There is no ad server: a
 * load fills it with a placeholder app-download ad (a splash is one image with a swipe hint, the
 * other types a 5-second video). Its views come from the template stand-ins, and their events go to
 * the ad that owns it (ownerAd), as adcore.AdEventHandler / VideoAdHandler or l1.AdEventHandler /
 * VideoAdHandler calls.
 */
package adcore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.raldador.templatesdk.ad.api.RenderException;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.core.base.type.AdInteractionType;
import com.seldenix.ssp.ad.core.base.type.AdLdpType;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.AdType;
import com.seldenix.ssp.ad.core.base.type.CreativeType;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.impl.AbstractBaseAd;
import com.seldenix.ssp.ad.core.internal.TaskDispatcher;
import com.seldenix.ssp.ad.core.internal.Validation;
import com.seldenix.ssp.ad.core.template.DexUtils;
import com.seldenix.ssp.ad.core.template.TemplateEvent;
import com.seldenix.ssp.ad.core.template.TemplateEventFactory;
import com.seldenix.ssp.ad.event.AdnTypeEnum;
import com.seldenix.ssp.ad.event.CurrencyEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import api.AdParams;
import app.ad.AdSdk;
import app.ad.AdViewHolder;
import g1.NativeExpressAd;
import logging.AdLogger;
import r1.Callback;
import report.LogEvent;
import report.LogReporter;

public class AdContext {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public final AdParams adParams;
    public final AdType adType;
    public String slotId;
    public String adKey;
    public String uuid;
    public String monitorId;
    public String requestId;
    public SAAllianceAdData adData;
    public AbstractBaseAd baseAd;
    public AbstractBaseAd ownerAd;
    public NativeExpressAd nativeExpressAd;
    public Object templateAd;
    public AdStatus status;
    public AdInteractionType interactionType = AdInteractionType.NONE;
    public AdLdpType ldpType = AdLdpType.APP_DOWNLOAD;
    public CreativeType creativeType;
    public AdViewHolder viewHolder;
    public DownloadStatus downloadStatus;
    public boolean active;
    public boolean closedByTimeout;
    public boolean impressed;
    /** Bid results as reported: "win" or "loss", price, currency, network, reason. */
    public final List<String> bidResults = new ArrayList<>();

    public AdContext(AdParams adParams, AdType adType) {
        this.adParams = adParams;
        this.adType = adType;
        this.slotId = adParams.getSlotId();
    }

    public void load(Callback callback) {
        int n = SEQUENCE.incrementAndGet();
        adKey = adParams.getCodeId() + "-" + n;
        uuid = adKey;
        requestId = "request-" + n;
        monitorId = "monitor-" + n;
        boolean video = adType != AdType.SPLASH;
        creativeType = video ? CreativeType.VIDEO : CreativeType.ONE_IMAGE;
        interactionType = video ? AdInteractionType.NONE : AdInteractionType.SWIPE;
        Material m = new Material();
        m.materialId = "material-" + n;
        m.title = "示例广告 " + adParams.getCodeId();
        m.description = "占位广告素材";
        m.appName = "示例应用";
        m.appVersion = "1.0.0";
        m.developer = "示例开发者";
        m.privacyUrl = "https://app.example/privacy";
        m.permissionUrl = "https://app.example/permissions";
        m.functionUrl = "https://app.example/about";
        m.videoUrl = video ? "placeholder://video/" + n : "";
        m.source = "广告";
        m.buttonText = "立即下载";
        m.packageName = "com.example.app";
        m.imageList = Collections.emptyList();
        adData = new SAAllianceAdData();
        adData.material = m;
        adData.ecpm = "100";
        adData.renderTimeout = 1500;
        adData.interaction = new SAAllianceAdData.Interaction();
        adData.interaction.shake = new SAAllianceAdData.Shake();
        adData.templateId = "1";
        adData.videoInfo = new SAAllianceAdData.VideoInfo();
        adData.videoInfo.durationSeconds = 5;
        adData.orientation = 1;
        adData.templateName = "default";
        callback.onSuccess(this);
    }

    /** The ad's template view at that size in dp; null, with status RENDER_FAIL, when it does not render. */
    public AdViewHolder createView(Context context, int widthDp, int heightDp) {
        String name = adType == AdType.SPLASH ? "template_splash" : adType == AdType.NATIVE ? "template_native_express" : "template_interstitial";
        try {
            AdViewHolder holder = AdSdk.createFactory().create(DexUtils.getInstance().getTemplate("", name, adData.getTemplateId(), null), context, widthDp, heightDp, null);
            // The placeholder's material is at hand, so it counts as loaded on the next turn.
            TaskDispatcher.getInstance().post(this::materialLoaded);
            return holder;
        } catch (RenderException e) {
            status = AdStatus.RENDER_FAIL;
            LogReporter.getInstance().report(LogEvent.fromException(e, "render", name));
            return null;
        }
    }

    public void showView(Activity activity, AdViewHolder holder) {
        showNativeView(activity, holder, holder != null && holder.getVideoView() != null);
    }

    public void bindViews(Object activity, AdViewHolder holder, boolean hasVideo) {
        showNativeView(activity instanceof Activity ? (Activity) activity : null, holder, hasVideo);
    }

    /** Wires the view's lifecycle, clicks and video to this context, once per view. */
    public void showNativeView(Activity activity, AdViewHolder holder, boolean hasVideo) {
        if (holder == null || holder.lifecycleController != null) {
            return;
        }
        holder.showWithDefaults(hasVideo, activity, (category, event, data) -> dispatch(TemplateEventFactory.create(category, event, data)));
    }

    public void dispatch(TemplateEvent event) {
        if (event == null || status == AdStatus.DESTROYED) {
            return;
        }
        switch (event.category) {
            case "lifecycle":
                onLifecycle(event.name, event.data);
                break;
            case "click":
                onClick(event.name);
                break;
            default:
                onVideo(event.name, event.data.getLong("position"), event.data.getLong("duration"));
        }
    }

    private void onLifecycle(String name, Bundle data) {
        if ("viewAttachStateChange".equals(name) && data.getBoolean("viewAttach") && !impressed) {
            impressed = true;
            if (ownerAd instanceof AdEventHandler) {
                ((AdEventHandler) ownerAd).onAdShow();
            } else if (ownerAd instanceof l1.AdEventHandler) {
                ((l1.AdEventHandler) ownerAd).onShow();
            }
        } else if ("showTimeDidChange".equals(name) && ownerAd instanceof AdEventHandler) {
            ((AdEventHandler) ownerAd).onVideoDuration(data.getInt("time"));
        }
    }

    /** "skip" skips, "close" closes, "mute" is the view's own; any other element is the ad's click. */
    private void onClick(String id) {
        if (ownerAd instanceof AdEventHandler) {
            AdEventHandler handler = (AdEventHandler) ownerAd;
            if ("skip".equals(id) || "close".equals(id)) {
                handler.onSkip();
            } else if (!"mute".equals(id)) {
                handler.onAdClick();
            }
        } else if (ownerAd instanceof l1.AdEventHandler) {
            l1.AdEventHandler handler = (l1.AdEventHandler) ownerAd;
            if ("skip".equals(id)) {
                handler.onSkip();
            } else if ("close".equals(id)) {
                handler.onClose();
            } else if (!"mute".equals(id)) {
                handler.onClick();
            }
        }
    }

    private void onVideo(String name, long position, long duration) {
        if (ownerAd instanceof VideoAdHandler) {
            VideoAdHandler video = (VideoAdHandler) ownerAd;
            switch (name) {
                case "start":
                    video.onVideoReady();
                    video.onVideoStart();
                    break;
                case "resume":
                    video.onVideoStart();
                    break;
                case "pause":
                    video.onVideoPause();
                    break;
                case "progress":
                    video.onVideoProgress((int) position, (int) duration);
                    break;
                default:
                    video.onVideoComplete();
            }
        }
        if (ownerAd instanceof l1.AdEventHandler) {
            l1.AdEventHandler handler = (l1.AdEventHandler) ownerAd;
            l1.VideoAdHandler ending = ownerAd instanceof l1.VideoAdHandler ? (l1.VideoAdHandler) ownerAd : null;
            switch (name) {
                case "start":
                    if (ending != null) {
                        ending.hideEnding();
                    }
                    handler.onVideoStart();
                    handler.onVideoPlay();
                    break;
                case "resume":
                    handler.onVideoPlay();
                    break;
                case "pause":
                    handler.onVideoPause();
                    break;
                case "progress":
                    handler.onProgress(position);
                    if (ending != null) {
                        ending.onPlayProgress(duration > 0 ? (int) (position * 100 / duration) : 0);
                    }
                    break;
                default:
                    handler.onVideoFinish();
                    if (ending != null) {
                        ending.showEnding();
                    }
                    handler.onEndCardShow();
                    handler.checkAutoClose();
            }
        }
    }

    private void materialLoaded() {
        if (status == AdStatus.DESTROYED) {
            return;
        }
        if (ownerAd instanceof AdEventHandler) {
            ((AdEventHandler) ownerAd).onMaterialLoaded();
        } else if (ownerAd instanceof l1.AdEventHandler) {
            ((l1.AdEventHandler) ownerAd).onAdEnd();
        }
    }

    public void reportBidResult(boolean win, String price, CurrencyEnum currency, AdnTypeEnum adn, String reason) {
        String result = (win ? "win" : "loss") + "," + price + "," + currency + "," + adn + "," + reason;
        bidResults.add(result);
        AdLogger.log("AdContext", adKey + " bid " + result);
    }

    public void onShowCalled() {
        AdLogger.log("AdContext", adKey + " show called");
    }

    public void prepareShow() {
        AdLogger.log("AdContext", adKey + " prepare show");
    }

    public void onShowError(int code, String message) {
        Validation.reportAdError(uuid, adParams.getCodeId(), code, message);
    }

    public void reportError(int code, String message) {
        Validation.reportAdError(uuid, adParams.getCodeId(), code, message);
    }

    public void reportVideoStart() {
        AdLogger.log("AdContext", adKey + " video start");
    }

    /** There is no landing page to open. */
    public void handleRedirect() {
        AdLogger.log("AdContext", adKey + " redirect");
    }

    public void onClose() {
        AdLogger.log("AdContext", adKey + " closed");
    }

    public void release() {
        status = AdStatus.DESTROYED;
        viewHolder = null;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdSource() {
        return "placeholder";
    }
}
