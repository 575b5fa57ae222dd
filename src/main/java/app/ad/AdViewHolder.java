/*
 * Wraps one rendered ad view and connects it to an AdCallback. The view is either a template
 * renderer's root with its named elements, or a plain root view with a list of clickable views.
 * show() picks a lifecycle controller by whether there is video. It then uses flag bits to
 * register lifecycle, click and video listeners, each of which turns an event into a category, a
 * name and a Bundle for the callback, and it starts the controller last. destroy() releases the
 * video, controller and renderer once, and finalize() calls it if nothing did.
 */
package app.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldador.templatesdk.ad.impl.ActivityLifecycleController;
import com.raldador.templatesdk.ad.impl.LifecycleController;
import com.raldador.templatesdk.ad.impl.ViewLifecycleController;
import com.raldador.templatesdk.click.ClickGroup;
import com.raldador.templatesdk.click.ClickTarget;
import com.raldador.templatesdk.re.core.RenderLogger;
import com.raldador.templatesdk.re.core.TemplateRenderer;
import com.raldador.templatesdk.re.element.AdLogoView;
import com.raldador.templatesdk.re.element.InteractionView;
import com.raldador.templatesdk.re.element.StateButton;
import com.raldador.templatesdk.re.element.VideoView;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import widget.ElementBinder;
import geometry.DimensionUtils;
import lifecycle.StateListener;
import logging.Logger;

public class AdViewHolder {

    /**
     * Null for holders built from a plain view; every call on the renderer below checks for null
     * first.
     */
    public final TemplateRenderer renderer;
    public final View rootView;
    /**
     * Set only by the plain-view constructor, so a holder never has both a renderer and this list.
     */
    public final List clickableViews;

    public final View adContainer;
    public final ViewGroup mediaContainer;
    public final InteractionView interactionView;
    public final ImageView mainImage;
    public final ImageView appIcon;
    public final View skipView;
    public final View closeView;
    public final TextView titleView;
    public final TextView descView;
    public final View ctaView;
    public final View ctaDownloadView;
    public final StateButton muteButton;
    public final ElementBinder sixElementsView;
    public final VideoView videoView;
    public final AdLogoView adLogoView;

    /**
     * Kept from the latest show() call; the listeners capture the callback argument itself.
     */
    public AdCallback callback;
    /**
     * Null until show() runs; destroy() skips it in that case.
     */
    public LifecycleController lifecycleController;
    public final View placeholderView;
    /**
     * Flips to true once, so the cleanup in destroy() runs at most once even if destroy() and
     * finalize() race.
     */
    public final AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Each element field is fetched from the renderer by a template name and class. The clickable
     * list stays null because clicks come from the renderer's custom elements in show().
     */
    public AdViewHolder(TemplateRenderer renderer) {
        this.renderer = renderer;
        this.rootView = renderer.getRootView();

        this.clickableViews = null;
        this.mediaContainer = (ViewGroup) renderer.findView("mediaContainer", ViewGroup.class);
        this.interactionView = (InteractionView) renderer.findView("interaction", InteractionView.class);
        this.mainImage = (ImageView) renderer.findView("mainImage", ImageView.class);
        this.appIcon = (ImageView) renderer.findView("appIcon", ImageView.class);

        this.skipView = renderer.findView("skip", View.class);
        this.closeView = renderer.findView("close", View.class);
        this.titleView = (TextView) renderer.findView("title", TextView.class);
        this.descView = (TextView) renderer.findView("desc", TextView.class);
        this.ctaView = renderer.findView("cta", View.class);
        this.ctaDownloadView = renderer.findView("ctaDownload", View.class);
        this.muteButton = (StateButton) renderer.findView("mute", StateButton.class);
        // Looked up as a plain View and then cast to ElementBinder.
        this.sixElementsView = (ElementBinder) renderer.findView("sixElements", View.class);
        this.videoView = (VideoView) renderer.findView("video", VideoView.class);
        this.placeholderView = renderer.findView("", View.class);
        this.adLogoView = (AdLogoView) renderer.findView("ad_logo", AdLogoView.class);
        this.adContainer = renderer.findView("adContainer", View.class);
    }

    /**
     * Builds a holder for an existing view with no template elements. Every element getter returns
     * null, and show() reports a click on any listed view as cta.
     */
    public AdViewHolder(View rootView, List clickableViews) {
        this.renderer = null;
        this.rootView = rootView;
        this.clickableViews = clickableViews;

        this.mediaContainer = null;
        this.interactionView = null;
        this.mainImage = null;
        this.appIcon = null;
        this.skipView = null;
        this.closeView = null;
        this.titleView = null;
        this.descView = null;
        this.ctaView = null;
        this.muteButton = null;
        this.sixElementsView = null;
        this.videoView = null;
        this.placeholderView = null;
        this.adLogoView = null;
        this.ctaDownloadView = null;
        this.adContainer = null;
    }

    /**
     * Static accessors that the anonymous listener in show() uses to reach this holder's fields.
     */
    public static View rootViewOf(AdViewHolder holder) {
        return holder.rootView;
    }

    public static View adContainerOf(AdViewHolder holder) {
        return holder.adContainer;
    }

    public void destroy() {
        // getAndSet returns the old value, so a second call returns here without touching objects
        // that were already released.
        if (destroyed.getAndSet(true)) return;

        // 清理所有资源
        if (videoView != null && videoView.getVideoController() != null) {
            videoView.getVideoController().release();
        }
        if (lifecycleController != null) {
            lifecycleController.destroy();
        }
        if (renderer != null) {
            renderer.destroy();
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Destroys only if nothing did so before; super.finalize still runs when destroy throws.
        try {
            if (!destroyed.get()) {
                destroy();
            }
        } finally {
            super.finalize();
        }
    }

    public View getAdContainer() {
        return adContainer;
    }

    public ImageView getAppIcon() {
        return appIcon;
    }

    public View getCtaView() {
        return ctaView;
    }

    public View getCloseView() {
        return closeView;
    }

    public TextView getDescView() {
        return descView;
    }

    public InteractionView getInteractionView() {
        return interactionView;
    }

    public ImageView getMainImage() {
        return mainImage;
    }

    public View getRootView() {
        return rootView;
    }

    public ElementBinder getSixElementsView() {
        return sixElementsView;
    }

    public View getSkipView() {
        return skipView;
    }

    public StateButton getMuteButton() {
        return muteButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Forwards the event to the renderer when there is one; the return value is null in both
     * cases.
     */
    public View sendEvent(String event) {
        if (renderer == null) return null;
        renderer.handleEvent(event);
        return null;
    }

    /**
     * Bit 1 (value 2) adds attach, show-time and focus listeners, bit 0 (value 1) adds click
     * targets, and bit 2 (value 4) adds video events and starts playback. With hasVideo the
     * controller follows an Activity; otherwise it reports changes in the view's visible ratio.
     */
    public void show(boolean hasVideo, Activity activity, int flags, AdCallback callback) {
        this.callback = callback;
        // One ClickGroup is given to the controller first and filled with targets below, so the
        // controller holds the same group the targets end up in.
        ClickGroup clickGroup = new ClickGroup();
        if (hasVideo) {
            ActivityLifecycleController controller = ActivityLifecycleController.create(clickGroup, rootView, renderer);
            // A null activity leaves the controller without an attached Activity.
            if (activity != null) {
                controller.attachActivity(activity);

            }
            this.lifecycleController = controller;
        } else {
            ViewLifecycleController controller = ViewLifecycleController.create(clickGroup, rootView, renderer);
            // Each ratio change reaches the callback as lifecycle/showVisibleRatioChange with a
            // float under ratio.
            controller.setVisibleRatioListener(ratio -> {
                Bundle visibleRatioBundle = new Bundle();
                visibleRatioBundle.putFloat("ratio", ratio);
                callback.onEvent("lifecycle", "showVisibleRatioChange", visibleRatioBundle);
            });
            this.lifecycleController = controller;
        }
        // Tests bit 1: flags 6 sets it, flags 5 does not.
        if ((flags & 0x02) != 0) {
            lifecycleController.setStateListener(rootView, new StateListener() {
                @Override
                public void onAttachStateChanged(boolean attached) {
                    Bundle viewAttachBundle = new Bundle();
                    viewAttachBundle.putBoolean("viewAttach", attached);
                    // A root view of width 0 is attached but not yet laid out, so the event is
                    // posted to run later on the UI thread instead of being sent now. Detach
                    // events and views that already have a size go out at once.
                    if (attached && rootViewOf(AdViewHolder.this) != null && rootViewOf(AdViewHolder.this).getWidth() == 0) {
                        rootViewOf(AdViewHolder.this).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onEvent("lifecycle", "viewAttachStateChange", viewAttachBundle);
                            }
                        });
                    } else {
                        callback.onEvent("lifecycle", "viewAttachStateChange", viewAttachBundle);
                    }
                }

                @Override
                public void onShowTimeChanged(int showTime) {
                    Bundle showTimeBundle = new Bundle();
                    showTimeBundle.putInt("time", showTime);
                    callback.onEvent("lifecycle", "showTimeDidChange", showTimeBundle);
                }

                @Override
                public void onFocusChanged(boolean windowFocus) {
                    Bundle showStatusDidChangeBundle = new Bundle();
                    showStatusDidChangeBundle.putBoolean("hasFocus", windowFocus);

                    // The position comes from the ad container when the template has one, else
                    // from the root view.
                    View parentView = adContainerOf(AdViewHolder.this) != null ? adContainerOf(AdViewHolder.this) : rootViewOf(AdViewHolder.this);
                    if (parentView != null) {
                        // The corners are the view-local points (0,0) and (width,height) passed
                        // through DimensionUtils.getScreenPoint. A 300x250 view also reports width
                        // 300 and height 250.
                        int[] leftTopLocation = DimensionUtils.getScreenPoint(parentView, new int[]{0, 0}, null);
                        int[] rightBottomLocation = DimensionUtils.getScreenPoint(parentView,
                                new int[]{parentView.getWidth(), parentView.getHeight()}, null);
                        showStatusDidChangeBundle.putInt("leftTopX", leftTopLocation[0]);
                        showStatusDidChangeBundle.putInt("leftTopY", leftTopLocation[1]);
                        showStatusDidChangeBundle.putInt("rightBottomX", rightBottomLocation[0]);
                        showStatusDidChangeBundle.putInt("rightBottomY", rightBottomLocation[1]);
                        showStatusDidChangeBundle.putInt("width", parentView.getWidth());
                        showStatusDidChangeBundle.putInt("height", parentView.getHeight());
                    }
                    // hasFocus is always sent; the coordinate keys are missing when both views are
                    // null.
                    callback.onEvent("lifecycle", "showStatusDidChange", showStatusDidChangeBundle);
                }
            });
        }
        // Click events
        if (renderer != null && (flags & (1 << 0)) != 0) {
            // Only renderer-backed holders get here; each custom element becomes a click target
            // under its own id.
            Iterator iterator = renderer.getCustomElements().iterator();
            while (iterator.hasNext()) {
                TemplateRenderer.Element element = (TemplateRenderer.Element) iterator.next();
                Logger.log(element);
                ClickTarget.Listener listener = (downEvent, upEvent, id, eventInfo) -> {
                    // The renderer gets the id before the callback gets the click.
                    renderer.handleEvent(id);
                    callback.onEvent("click", id, clickBundle(downEvent, upEvent, id, eventInfo));
                };
                clickGroup.add(new ClickTarget(element.view, listener, element.id));
            }
            // Renderer events then reach the same callback through AdDelegate; without bit 0 no
            // render listener is set.
            renderer.setRenderListener(new AdDelegate(callback));
        }

        // Only plain-view holders have this list; every view in it reports its click as event cta.
        if (clickableViews != null && (flags & (1 << 0)) != 0) {
            for (Object clickableView : clickableViews) {
                ClickTarget.Listener listener = (eventDown, eventUp, id, eventInfo) -> {
                    RenderLogger.debug("holder view click target type: custom, id: " + id);
                    callback.onEvent("click", "cta", clickBundle(eventDown, eventUp, id, eventInfo));
                };
                clickGroup.add(new ClickTarget((View) clickableView, listener, "cta"));
            }
        }

        if ((flags & (0x01 << 2)) != 0) {
            // Video events go to the callback with the position and duration in milliseconds;
            // the video starts with the show.
            if (videoView != null && videoView.getVideoController() != null) {
                // Registered before play() is called, so events raised by starting playback also
                // reach the callback.
                videoView.getVideoController().addListener((event, position, duration) -> {
                    Bundle videoBundle = new Bundle();
                    videoBundle.putLong("position", position);
                    videoBundle.putLong("duration", duration);
                    callback.onEvent("video", event, videoBundle);
                });
                videoView.getVideoController().play();
            }
        }
        // Runs last, after every listener and click target is in place; both branches above set
        // lifecycleController, so it is non-null here.
        lifecycleController.start();
    }

    /**
     * Down and up coordinates are cast to int, which drops the fraction, so x 12.7 becomes 12.
     * Keys from eventInfo are copied next, and id is written last, so it replaces any id that
     * eventInfo carried.
     */
    public static Bundle clickBundle(MotionEvent eventDown, MotionEvent eventUp, String id, Bundle eventInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("downX", (int) eventDown.getX());
        bundle.putInt("downY", (int) eventDown.getY());
        bundle.putInt("upX", (int) eventUp.getX());
        bundle.putInt("upY", (int) eventUp.getY());
        bundle.putAll(eventInfo);
        bundle.putString("id", id);
        return bundle;
    }

    public void showWithDefaults(boolean hasVideo, Activity activity, AdCallback callback) {
        // 7 sets bits 0, 1 and 2 together: clicks, lifecycle state and video.
        show(hasVideo, activity, 7, callback);
    }

    /**
     * Nothing happens without a mute button. With one, both its selected state and the video's
     * mute follow the argument.
     */
    public void setMuted(boolean muted) {
        if (muteButton != null) {
            muteButton.setSelected(muted);
            if (videoView != null && videoView.getVideoController() != null) {
                videoView.getVideoController().setMuted(muted);
            }
        }
    }

    /**
     * Like sendEvent, but it also ignores a null event and returns nothing.
     */
    public void dispatchEvent(String event) {
        if (renderer != null && event != null) {
            renderer.handleEvent(event);
        }
    }
}
