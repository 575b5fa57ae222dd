/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) full-screen ads (interstitial and rewarded
 * video): the show lays an "AD" view with a close control over the activity (the rewarded video)
 * or over a screen of its own (the interstitial, standin.AdScreenActivity, which stays whatever
 * becomes of the asking activity); its video plays for VIDEO_MILLIS, and the close control ends
 * the show.
 */
package com.zm.fissionsdk.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFission;

import standin.AdScreenActivity;

abstract class FullScreenAd<L extends IFission.ShowListener> extends FissionAd {
    static final long VIDEO_MILLIS = 3000;

    L listener;
    boolean shown;
    boolean videoCompleted;
    FrameLayout overlay;
    final Runnable videoEnd = this::completeVideo;

    FullScreenAd(FissionSlot slot) {
        super(slot);
    }

    void showIn(Activity activity, int color, boolean ownScreen) {
        if (destroyed || shown || activity == null || !ownScreen && activity.isFinishing()) {
            if (listener != null) listener.onShowFailed(50001, "ad cannot be shown");
            return;
        }
        shown = true;
        if (ownScreen) AdScreenActivity.open(activity, screen -> lay(screen, color));
        else lay(activity, color);
    }

    void lay(Activity activity, int color) {
        overlay = adFrame(activity, color, label(activity, "关闭", android.graphics.Color.DKGRAY));
        overlay.getChildAt(0).setOnClickListener(view -> {
            if (listener != null) listener.onClick(view);
        });
        overlay.getChildAt(1).setOnClickListener(v -> close());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onShow();
        if (videoListener != null) videoListener.onVideoPlay();
        LoadManager.main.postDelayed(videoEnd, VIDEO_MILLIS);
    }

    void completeVideo() {
        if (overlay == null || videoCompleted) return;
        videoCompleted = true;
        if (videoListener != null) videoListener.onVideoComplete();
        onVideoComplete();
    }

    void close() {
        if (overlay == null) return;
        LoadManager.main.removeCallbacks(videoEnd);
        if (overlay.getParent() instanceof ViewGroup) ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (overlay.getContext() instanceof AdScreenActivity) ((Activity) overlay.getContext()).finish();
        overlay = null;
        onClose();
    }

    void onVideoComplete() {
    }

    void onClose() {
        if (listener != null) listener.onClose();
    }
}
