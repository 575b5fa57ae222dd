/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) splash ad: shown in the app's container
 * with a skip control, it closes itself after SHOW_MILLIS.
 */
package com.zm.fissionsdk.core;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionSplash;

public final class SplashAd extends FissionAd implements IFissionSplash {
    static final long SHOW_MILLIS = 3000;

    SplashInteractionListener listener;
    FrameLayout shownView;
    boolean shown;

    SplashAd(FissionSlot slot) {
        super(slot);
    }

    @Override
    public void setSplashInteractionListener(SplashInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return materialCached && !shown && !destroyed;
    }

    @Override
    public void showSplash(ViewGroup container) {
        if (!isReady()) {
            if (listener != null) listener.onShowFailed(50001, "splash is not ready");
            return;
        }
        shown = true;
        shownView = adFrame(container.getContext(), Color.rgb(21, 101, 192),
                label(container.getContext(), "跳过", Color.DKGRAY));
        shownView.getChildAt(0).setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
        });
        shownView.getChildAt(1).setOnClickListener(v -> end(true));
        container.addView(shownView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShow();
            listener.onPresent();
        }
        LoadManager.main.postDelayed(() -> end(false), SHOW_MILLIS);
    }

    void end(boolean skipped) {
        if (shownView == null) return;
        if (shownView.getParent() instanceof ViewGroup) ((ViewGroup) shownView.getParent()).removeView(shownView);
        shownView = null;
        if (listener == null) return;
        if (skipped) listener.onSkip();
        else listener.onClose();
    }
}
