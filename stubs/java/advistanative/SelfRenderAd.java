/*
 * Stand-in for the Qualarel ad SDK's self-render native ad: plain placeholder material, a video
 * player view, and the registered views' clicks and exposure.
 */
package advistanative;

import android.app.Activity;
import android.view.View;

import com.zenvero.qualarel.mob.ad.self.NMPlayerView;

import java.util.Collections;
import java.util.List;

import z8.AdConfig;

public class SelfRenderAd {
    final NMPlayerView playerView;
    AdInteractionListener interactionListener;
    View rootView;
    boolean exposed;

    public SelfRenderAd(Activity activity) {
        playerView = new NMPlayerView(activity);
    }

    public String getTitle() {
        return "精选推荐";
    }

    public String getDescription() {
        return "这是一条占位广告";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getCallToAction() {
        return "查看详情";
    }

    /** The bid price in RMB cents. */
    public int getPrice() {
        return AdConfig.placeholderCpm;
    }

    public double getAppPrice() {
        return 0;
    }

    public NMPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Clicks on the click views (the root view when none are given) report a click; the root view's
     * first showing reports the exposure.
     */
    public void registerViewForInteraction(Activity activity, View rootView, List<View> clickViews, AdInteractionListener listener) {
        this.rootView = rootView;
        interactionListener = listener;
        if (clickViews == null || clickViews.isEmpty()) clickViews = Collections.singletonList(rootView);
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (interactionListener != null) interactionListener.onAdClicked();
            });
        }
        if (rootView.isAttachedToWindow()) {
            rootView.post(this::expose);
        } else {
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    v.post(SelfRenderAd.this::expose);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    void expose() {
        if (exposed || interactionListener == null || !rootView.isShown()) return;
        exposed = true;
        interactionListener.onAdExposure();
    }

    public void destroy() {
        interactionListener = null;
        playerView.release();
    }
}
