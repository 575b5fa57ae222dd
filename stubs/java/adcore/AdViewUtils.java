/*
 * Stand-in for the SSP SDK's view helpers: fill an ad view from its context and drive its elements.
 * Every method takes a null holder.
 */
package adcore;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.raldador.templatesdk.re.element.InteractionShakeView;
import com.raldador.templatesdk.re.element.InteractionView;
import com.raldador.templatesdk.re.element.VideoView;
import com.raldador.templatesdk.re.video.TVideoController;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.core.base.type.AdInteractionType;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;

import app.ad.AdViewHolder;
import listener.ElementData;
import listener.ProgressListener;
import listener.TextListener;

public final class AdViewUtils {

    /** Fills the view and makes it the context's view when it has none yet. */
    public static void bindAdContext(AdViewHolder holder, AdContext adContext) {
        if (holder == null) {
            return;
        }
        if (adContext.viewHolder == null) {
            adContext.viewHolder = holder;
        }
        bindAdContainer(holder, adContext);
    }

    /** Texts, placeholder images, six elements and the video of the ad's material. */
    public static void bindAdContainer(AdViewHolder holder, AdContext adContext) {
        if (holder == null || adContext.adData == null || adContext.adData.getMaterial() == null) {
            return;
        }
        Material m = adContext.adData.getMaterial();
        if (holder.getTitleView() != null) {
            holder.getTitleView().setText(m.getTitle());
        }
        if (holder.getDescView() != null) {
            holder.getDescView().setText(m.getDescription());
        }
        if (holder.ctaDownloadView instanceof TextListener && adContext.downloadStatus == null) {
            ((TextListener) holder.ctaDownloadView).update(m.getButtonText());
        }
        placeholder(holder.getMainImage(), 0xFF90CAF9, 320, 180);
        placeholder(holder.getAppIcon(), 0xFF1E88E5, 96, 96);
        if (holder.getSixElementsView() != null) {
            holder.getSixElementsView().bind(new ElementData(m.appName, m.appVersion, m.developer, m.privacyUrl, m.permissionUrl, m.functionUrl));
        }
        VideoView video = holder.getVideoView();
        if (video != null && video.getVideoController() == null && !m.getVideoUrl().isEmpty()) {
            video.setupVideoUrl(m.getVideoUrl());
            if (adContext.adData.getVideoInfo() != null) {
                video.getVideoController().setDuration(adContext.adData.getVideoInfo().getDurationSeconds() * 1000L);
            }
        }
    }

    private static void placeholder(ImageView image, int color, int width, int height) {
        if (image != null && image.getDrawable() == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setSize(width, height);
            image.setImageDrawable(drawable);
        }
    }

    public static void hideShake(AdViewHolder holder) {
        if (holder != null && holder.getInteractionView() instanceof InteractionShakeView) {
            holder.getInteractionView().stopAnimation();
            holder.getInteractionView().setVisibility(View.GONE);
        }
    }

    /** Shows and starts the interaction hint of an ad that has one, once. */
    public static void applyReadyState(AdViewHolder holder, AdContext adContext) {
        InteractionView interaction = holder == null ? null : holder.getInteractionView();
        if (interaction != null && adContext.interactionType != AdInteractionType.NONE && interaction.getVisibility() != View.VISIBLE) {
            interaction.setVisibility(View.VISIBLE);
            interaction.startAnimation();
        }
    }

    public static void bindInteraction(AdViewHolder holder, AdContext adContext, boolean enabled) {
        if (enabled) {
            applyReadyState(holder, adContext);
        } else if (holder != null && holder.getInteractionView() != null) {
            holder.getInteractionView().stopAnimation();
            holder.getInteractionView().setVisibility(View.GONE);
        }
    }

    public static void bindClickable(AdViewHolder holder, AdContext adContext) {
        if (holder == null) {
            return;
        }
        for (View view : new View[]{holder.getCtaView(), holder.ctaDownloadView, holder.getAdContainer()}) {
            if (view != null) {
                view.setClickable(true);
            }
        }
    }

    public static void destroyView(AdViewHolder holder) {
        if (holder != null) {
            holder.destroy();
        }
    }

    public static void pauseVideo(AdViewHolder holder) {
        TVideoController controller = controller(holder);
        if (controller != null) {
            controller.pause();
        }
    }

    public static void resumeVideo(AdViewHolder holder) {
        TVideoController controller = controller(holder);
        if (controller != null) {
            controller.play();
        }
    }

    private static TVideoController controller(AdViewHolder holder) {
        return holder == null || holder.getVideoView() == null ? null : holder.getVideoView().getVideoController();
    }

    public static void showSkipButton(AdViewHolder holder) {
        if (holder != null && holder.getSkipView() != null) {
            holder.getSkipView().setVisibility(View.VISIBLE);
        }
    }

    /** The templates apply a style by its name. */
    public static Object getStyleConfig(String key, String templateName) {
        return key;
    }

    /** Progress while downloading; otherwise the button names the next step. */
    public static void updateDownloadStatus(AdViewHolder holder, DownloadStatus status, long downloadedBytes, long totalBytes) {
        View cta = holder == null ? null : holder.ctaDownloadView;
        if (status == DownloadStatus.DOWNLOADING && cta instanceof ProgressListener) {
            ((ProgressListener) cta).update(downloadedBytes, totalBytes);
        } else if (status != DownloadStatus.DOWNLOADING && cta instanceof TextListener) {
            ((TextListener) cta).update(status == DownloadStatus.PAUSE ? "继续下载" : status == DownloadStatus.FINISH ? "立即安装" : "立即打开");
        }
    }

    /** Once the video plays, its cover image gives way. */
    public static void updateVideoView(AdViewHolder holder) {
        if (holder != null && holder.getVideoView() != null && holder.getMainImage() != null) {
            holder.getMainImage().setVisibility(View.GONE);
        }
    }
}
