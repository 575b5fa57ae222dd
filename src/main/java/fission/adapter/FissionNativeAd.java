/*
 * Wraps a Fission native ad as a self-rendered native ad for the mediation framework. The
 * constructor copies title, text, images and app info into the base-class fields. prepare then
 * registers the host layout's click views and container with the ad SDK and forwards click,
 * impression and video events to the framework's notify methods. A click stores the tapped view so
 * a later download start can report it. getAdMediaView lazily builds a video view for video
 * material, and destroy releases the SDK ad, held views and contexts.
 */
package fission.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.zm.fissionsdk.api.FissionVideoOption;
import com.zm.fissionsdk.api.interfaces.IFission;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FissionNativeAd extends CustomNativeAd {
    /**
     * Held weakly; the strong appContext field is the application context, and it is what views
     * are built from.
     */
    public WeakReference<Context> contextRef;
    public IFissionNative fissionNative;
    public Context appContext;
    public ViewGroup adContainer;
    public View videoView; //视频View
    public boolean videoMuted; //视频是否静音
    public boolean videoReplay; //是否循环播放
    public int adOption;

    /**
     * Set by onClick and consumed once by onDownloadStart, which clears it.
     */
    public View clickedView;

    public FissionNativeAd(Context context, IFissionNative fdNativeAd, boolean videoMuted, boolean videoReplay, int adOption) {
        Log.d("fission", "create FsAtNativeAd");
        appContext = context.getApplicationContext();
        contextRef = new WeakReference<>(context);
        this.videoMuted = videoMuted;
        this.videoReplay = videoReplay;
        this.adOption = adOption;
        this.fissionNative = fdNativeAd;

        Log.d("fission", "native FSad setAdData");
        setAdData(fissionNative);
    }

    @Override
    public void clear(View view) {
        unregisterClickView(view);
    }

    @Override
    public void destroy() {
        // The container is emptied so the host layout no longer holds the ad's views after
        // release.
        super.destroy();
        if (fissionNative != null) {
            fissionNative.destroy();
            fissionNative = null;
        }
        videoView = null;
        appContext = null;
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public void onResume() {
        IFissionNative fdNativeAd = this.fissionNative;
        if (fdNativeAd != null) {
            fdNativeAd.resume();
        }
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        Log.e("fission", "Native prepare ATNativePrepareInfo ");
        // After destroy, fissionNative is null, so prepare does nothing.
        if (fissionNative == null) {
            return;
        }
        List<View> clickableViews = nativePrepareInfo.getClickViewList();
        // When the framework supplies no click views, every leaf view under the root becomes
        // clickable. The video view counts as a single leaf, and its children are not visited.
        if (clickableViews == null || clickableViews.size() == 0) {
            clickableViews = new ArrayList<>();
            fillClickViews(view, clickableViews);
        }

        // A non-ViewGroup parent leaves any container created earlier by getCustomAdContainer in
        // place. Without either, prepare stops before listeners are set, so no click, impression
        // or video events will arrive.
        if (nativePrepareInfo.getParentView() instanceof ViewGroup) {
            adContainer = (ViewGroup) nativePrepareInfo.getParentView();
        }
        if (adContainer == null) {
            Log.e("fission", "prepare Container == null");
            return;
        }

        List<View> creativeViews = new ArrayList<>();
        // Creative click views come only from the extended prepare info; otherwise this list stays
        // empty.
        if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
            List creativeViewList = ((ATNativePrepareExInfo) nativePrepareInfo).getCreativeClickViewList();
            if (creativeViewList != null) {
                creativeViews.addAll(creativeViewList);
            }
        }
        fissionNative.setNativeInteractionListener(adContainer, clickableViews, null, creativeViews, null, new IFissionNative.NativeInteractionListener() {
            @Override
            public void onClick(View view) {
                clickedView = view;
                Log.i("fission", "onADClicked...." + view);
                notifyAdClicked();
            }

            @Override
            public void onCreativeClick(View view) {

            }

            @Override
            public void onShow() {
                // Records a weak reference to the SDK ad under this impression's show id in the
                // map from FissionMediationManager.getNativeMap(), then reports the impression.
                FissionMediationManager.getNativeMap().put(getShowId(), new WeakReference<>(fissionNative));
                notifyAdImpression();
            }

            @Override
            public void onShowFailed(int i, String s) {

            }
        });
        fissionNative.setVideoListener(new IFission.VideoListener() {
            @Override
            public void onVideoComplete() {
                notifyAdVideoEnd();
            }

            @Override
            public void onVideoContinuePlay() {

            }

            @Override
            public void onVideoError(int code, String message) {
                notifyAdVideoVideoPlayFail(String.valueOf(code), message);
            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoPlay() {
                notifyAdVideoStart();
            }
        });
    }

    @Override
    public void registerDownloadConfirmListener() {
        // fissionNative is used without a null check, so this must be called before destroy.
        fissionNative.setDownloadListener(new IFission.AppDownloadListener() {
            @Override
            public void onDownloadActive(long l, long l1) {

            }

            @Override
            public void onDownloadFail(int i, String s) {

            }

            @Override
            public void onDownloadFinish() {

            }

            @Override
            public void onDownloadPause(long l, long l1) {

            }

            @Override
            public void onDownloadStart() {
                Log.i("fission", "onDownloadConfirm....");
                // Takes and clears the clicked view, so a later download without a new click
                // reports null rather than a stale view.
                final View view = clickedView;
                clickedView = null;
                notifyDownloadConfirm(appContext, view, new FissionDownloadConfirmInfo());
            }

            @Override
            public void onInstall() {

            }
        });
    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public ViewGroup getCustomAdContainer() {
        if (adContainer == null) {
            // Creates an empty FrameLayout on first request; prepare reuses it when the
            // framework's parent view is not a ViewGroup.
            adContainer = new FrameLayout(appContext);
        }
        return adContainer;
    }

    @Override
    public double getVideoProgress() {
        return super.getVideoProgress();
    }

    @Override
    public View getAdMediaView(Object... objects) {
        if (fissionNative != null) {
            // Material types 4 and 7 get a video view; all other types use the base
            // implementation. setAdData uses the same split to set mAdSourceType.
            if (fissionNative.getMaterialType() == 4 || fissionNative.getMaterialType() == 7) {
                // Built once and cached, so repeated calls return the same view with the mute and
                // replay flags given at construction.
                if (videoView == null) {
                    videoView = fissionNative.getVideoView(appContext, new FissionVideoOption.Builder()
                            .setVideoMute(videoMuted)
                            .setShowEndCard(true)
                            .setAutoPlayPolicy(3)
                            .setVideoReplay(videoReplay)
                            .setShowVideoProgress(false)
                            .setShowVideoCover(true)
                            .setTheme(0)
                            .setScaleType(0).build());
                    videoView.setBackgroundColor(Color.BLACK);
                    ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                    // Without layout params, the view fills the parent's width and wraps its
                    // height.
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    videoView.setLayoutParams(layoutParams);
                }
                return videoView;
            } else {
                return super.getAdMediaView(objects);
            }
        } else {
            return super.getAdMediaView(objects);
        }
    }

    public final void unregisterClickView(View view) {
        if (view == null) return;
        // Mirrors fillClickViews: it recurses into containers but treats the video view as a leaf
        // and clears its listener as a whole.
        if (view instanceof ViewGroup && view != videoView) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                unregisterClickView(viewGroup.getChildAt(i));
            }
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    public final void fillClickViews(View view, List<View> clickViewList) {
        if (view instanceof ViewGroup && view != videoView) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                fillClickViews(viewGroup.getChildAt(i), clickViewList);
            }
        } else {
            clickViewList.add(view);
        }
    }

    public final void setAdData(IFissionNative fdNativeAd) {
        setTitle(fdNativeAd.getTitle());
        setDescriptionText(fdNativeAd.getDesc());
        setIconImageUrl(fdNativeAd.getAppIcon());
        setCallToActionText(fdNativeAd.getBtnText());
        // The first image, if any, becomes the main image; a null or empty list leaves it as "".
        String imgUrl = "";
        if (fdNativeAd.getImageList() != null && fdNativeAd.getImageList().size() > 0) {
            imgUrl = fdNativeAd.getImageList().get(0);
        }
        setMainImageUrl(imgUrl);
        setMainImageWidth(fdNativeAd.getMaterialWidth());
        setMainImageHeight(fdNativeAd.getMaterialHeight());
        setImageUrlList(fdNativeAd.getImageList());
        setAdChoiceIconUrl("http://static.example/w002/M00/1F/A2/CgIXGGZVjv2ABdK2AAAy0MbXEeU420.jpg?id=15&h=508&w=512");
        // Interaction type 4 maps to framework type 1 and also attaches app info with an empty
        // download count; every other type maps to 0.
        setNativeInteractionType(fdNativeAd.getInteractionType() == 4 ? 1 : 0);
        if (fdNativeAd.getInteractionType() == 4) {
            setAdAppInfo(new FissionAppInfo(fdNativeAd, ""));
        }
        if (fdNativeAd.getMaterialType() == 4 || fdNativeAd.getMaterialType() == 7) {
            mAdSourceType = "1";
        } else {
            mAdSourceType = "2";
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
        if (fissionNative != null) {
            fissionNative.setVideoMute(mute);
        }
    }
}
