/*
 * Wraps a Qualarel SelfRenderAd as a non-express native ad for the mediation framework, passing
 * its title, description, image URLs, call to action and price straight through. getAdMediaView
 * returns the ad's player view and relays its start, completion, progress and error events to the
 * base class video notifications. prepare registers the caller's root and click views with the ad,
 * turning clicks and exposures into notifyAdClicked and notifyAdImpression. The video controls act
 * only when the ad has a player view, and destroy releases the base class state before the wrapped
 * ad.
 */
package qualarel.anythink;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.zenvero.qualarel.mob.ad.self.NMPlayerView;

import java.util.ArrayList;

import advistanative.AdInteractionListener;
import advistanative.SelfRenderAd;
import advistanative.VideoPlayListener;

public class SelfRenderNativeAd extends CustomNativeAd {

    public SelfRenderAd selfAd;
    /**
     * Set only in getAdMediaView; the video control methods read selfAd.getPlayerView() directly
     * instead of this field.
     */
    public NMPlayerView playerView;

    public SelfRenderNativeAd(SelfRenderAd ad) {
        this.selfAd = ad;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public String getTitle() {
        return selfAd.getTitle();
    }

    @Override
    public String getDescriptionText() {
        return selfAd.getDescription();
    }

    @Override
    public String getIconImageUrl() {
        return selfAd.getIconUrl();
    }

    @Override
    public String getMainImageUrl() {
        return selfAd.getImageUrl();
    }

    @Override
    public String getCallToActionText() {
        return selfAd.getCallToAction();
    }

    @Override
    public View getAdMediaView(Object... objects) {
    // Without a player view no media view is returned and no video events are relayed.
    if(selfAd.getPlayerView()!=null){
        playerView = selfAd.getPlayerView();
                playerView.setVideoViewListener(new VideoPlayListener() {
                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoStart() {
                        notifyAdVideoStart();
                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoCompleted() {
                        notifyAdVideoEnd();
                    }

                    @Override
                    public void onVideoProgress(double position) {
                        // The position is truncated to an int, e.g. 12.7 is reported as 12.
                        notifyAdVideoPlayProgress((int) position);
                    }

                    @Override
                    public void onVideoError(int code) {
                        // The numeric code becomes the first string argument, e.g. 404 becomes
                        // "404", with an empty message.
                        notifyAdVideoVideoPlayFail(""+code, "");
                    }
                });
                return playerView;
            }else{
                return null;
            }

    }

    @Override
    public void prepare(final View rootView, ATNativePrepareInfo nativePrepareInfo) {
        if (rootView == null || nativePrepareInfo == null) {
            return;
        }
        // A missing click list is only logged; null is still passed to registerViewForInteraction.
        ArrayList<View> clickViews = (ArrayList) nativePrepareInfo.getClickViewList();
        if (clickViews == null) {
            Log.e("QualarelSelfRenderAd", "prepare: clickViews == null");
        }
        // The Activity is found under any wrappers of the root view's context, such as a theme.
        Context context = rootView.getContext();
        // Stops at the first Activity, or at a context that wraps nothing further.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Errors reported by the ad are ignored; only clicks and exposures reach the base class.
        selfAd.registerViewForInteraction((Activity) context, rootView, clickViews, new AdInteractionListener() {
            @Override
            public void onAdError(int i, String s) {
            }
            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }
            @Override
            public void onAdExposure() {
                Log.e("QualarelSelfRenderAd", "onAdExposure: ");
                // Each exposure the ad reports is forwarded as an impression.
                notifyAdImpression();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Guards against destroy running when no ad was wrapped.
        if (selfAd != null) {
            selfAd.destroy();
        }
    }
    @Override
    public boolean isValid() {
        // Reports the ad as valid in every state, including after destroy.
        return true;
    }

    @Override
    public double getAppPrice() {
        return selfAd.getAppPrice();
    }


    /**
     * Resume playing at pause position after calling pauseVideo
     */
    @Override
    public void resumeVideo() {
        // Image ads without a player view ignore resume, pause and mute.
        if(selfAd.getPlayerView()!=null){
            selfAd.getPlayerView().resume();
        }
    }

    /**
     * Pauses the ad video
     */
    @Override
    public void pauseVideo() {
        if(selfAd.getPlayerView()!=null){
            selfAd.getPlayerView().pause();
        }
    }

    /**
     * Mutes or unmutes the ad video
     *
     * @param mute true is mute,otherwise is unmute
     */
    @Override
    public void setVideoMute(boolean mute) {
        if(selfAd.getPlayerView()!=null){
            selfAd.getPlayerView().setVideoMute(mute);
        }
    }
    @Override
    public double getVideoProgress() {
        if(selfAd.getPlayerView()!=null){
            // Converts playback to a percentage: position 1500 of duration 6000 gives 25.0. The
            // float cast keeps the division fractional. Before the duration is known it is 0.
            if (selfAd.getPlayerView().getVideoDuration() <= 0) {
                return 0.0;
            }
            return (float)selfAd.getPlayerView().getVideoCurrentPosition() / selfAd.getPlayerView().getVideoDuration() * 100.0f;
        }else {
            return 0.0;
        }
    }
    @Override
    public void onResume() {
        // Adds nothing beyond the base class behaviour.
        super.onResume();

    }
}
