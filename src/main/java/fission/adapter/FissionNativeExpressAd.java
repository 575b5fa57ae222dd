/*
 * Wraps a Fission native ad whose view is rendered by the ad SDK itself. The constructor applies
 * the mute flag and registers video and interaction listeners at once, so events reach the
 * framework's notify methods from creation on. getAdMediaView hands out the SDK-built view, and
 * destroy releases the ad and the contexts.
 */
package fission.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.zm.fissionsdk.api.interfaces.IFission;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.lang.ref.WeakReference;

public class FissionNativeExpressAd extends CustomNativeAd {
    public WeakReference<Context> contextRef;
    public IFissionNative fissionNative;
    public Context appContext;
    public boolean videoMuted; //视频是否静音
    public boolean videoReplay; //是否循环播放
    public int adOption;
    public View expressView;

    public FissionNativeExpressAd(Context context, IFissionNative fsNativeAd, boolean videoMuted, boolean videoReplay, int adOption) {
        Log.d("fission", "create FsAtNativeExpressAd");
        // The application context is kept strongly for building the express view; the caller's
        // context is kept only weakly.
        appContext = context.getApplicationContext();
        contextRef = new WeakReference<>(context);
        this.videoMuted = videoMuted;
        this.videoReplay = videoReplay;
        this.adOption = adOption;
        this.fissionNative = fsNativeAd;
        // A null ad makes this skip all listener setup.
        setExpressListener(this.fissionNative);
    }

    public final void setExpressListener(IFissionNative fdNativeAd) {
        if (fdNativeAd == null) {
            return;
        }
        // Mute is applied to the ad before any express view is created.
        fdNativeAd.setVideoMute(videoMuted);
        fdNativeAd.setVideoListener(new IFission.VideoListener() {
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
        fdNativeAd.setNativeExpressListener(new IFissionNative.NativeExpressInteractionListener() {
            @Override
            public void onClick(View view) {
                // Plain clicks and creative clicks are both reported as the same framework click.
                notifyAdClicked();
            }

            @Override
            public void onClose() {
                // Closing the express view is reported to the framework as a dislike.
                notifyAdDislikeClick();
            }

            @Override
            public void onCreativeClick(View view) {
                notifyAdClicked();
            }

            @Override
            public void onShow() {
                notifyAdImpression();
            }

            @Override
            public void onShowFailed(int i, String s) {

            }
        });
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public void registerDownloadConfirmListener() {
        // Needs a live fissionNative, so this must be called before destroy. No clicked view is
        // tracked here, so the download confirm passes null.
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
                notifyDownloadConfirm(appContext, null, new FissionDownloadConfirmInfo());
            }

            @Override
            public void onInstall() {

            }
        });
    }

    @Override
    public View getAdMediaView(Object... objects) {
        // The express view is created once and cached. If the ad is gone and no view exists yet,
        // null is returned.
        if (expressView == null) {
            if (fissionNative != null) {
                expressView = fissionNative.getExpressView(appContext);
            }
        }
        return expressView;
    }

    @Override
    public void onResume() {
        IFissionNative fdNativeAd = this.fissionNative;
        // Forwards the host's resume to the SDK ad only while the ad still exists.
        if (fdNativeAd != null) {
            fdNativeAd.resume();
        }
    }

    @Override
    public void destroy() {
        // Releases the SDK ad and drops both context references.
        super.destroy();
        if (fissionNative != null) {
            fissionNative.destroy();
            fissionNative = null;
        }
        appContext = null;
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

}
