/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) native ad: image material for
 * self-render (which shows in the app's container) and an express view with a close control.
 */
package com.zm.fissionsdk.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.FissionVideoOption;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.util.ArrayList;
import java.util.List;

public final class NativeAd extends FissionAd implements IFissionNative {
    static final int COLOR = Color.rgb(0, 105, 92);

    public NativeExpressInteractionListener expressListener;
    public boolean muted = true;
    View expressView;

    NativeAd(FissionSlot slot) {
        super(slot);
    }

    /**
     * These getters return the same fixed text, sizes and types for every ad in this stub, whereas
     * the SDK returns the material of the ad it actually served.
     */
    @Override public String getTitle() { return "AD"; }
    @Override public String getDesc() { return "广告"; }
    @Override public String getAppIcon() { return ""; }
    @Override public String getBtnText() { return "查看详情"; }
    @Override public List<String> getImageList() { return new ArrayList<>(); }
    @Override public int getMaterialWidth() { return 1280; }
    @Override public int getMaterialHeight() { return 720; }
    @Override public int getInteractionType() { return 2; }
    @Override public int getMaterialType() { return 2; }
    @Override public String getAppName() { return ""; }
    @Override public String getPackageName() { return ""; }
    @Override public String getAppVersion() { return ""; }
    @Override public String getPrivacyUrl() { return ""; }
    @Override public String getPermissionUrl() { return ""; }

    @Override
    public View getExpressView(Context context) {
        if (expressView != null) return expressView;
        TextView close = label(context, "关闭", Color.DKGRAY);
        FrameLayout frame = adFrame(context, COLOR, close);
        frame.getChildAt(0).setOnClickListener(v -> {
            if (expressListener != null) expressListener.onClick(v);
        });
        close.setOnClickListener(v -> {
            if (frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
            if (expressListener != null) expressListener.onClose();
        });
        whenAttached(frame, () -> {
            if (expressListener != null && !destroyed) expressListener.onShow();
        });
        return expressView = frame;
    }

    @Override
    public View getVideoView(Context context, FissionVideoOption option) {
        return label(context, "AD", Color.BLACK);
    }

    @Override
    public void setVideoMute(boolean mute) {
        muted = mute;
    }

    @Override
    public void setNativeExpressListener(NativeExpressInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public void setNativeInteractionListener(ViewGroup container, List<View> clickViews, List<View> imageViews,
                                             List<View> creativeViews, List<View> directDownloadViews,
                                             NativeInteractionListener listener) {
        for (View view : clickViews) view.setOnClickListener(listener::onClick);
        for (View view : creativeViews) view.setOnClickListener(listener::onCreativeClick);
        whenAttached(container, () -> {
            if (!destroyed) listener.onShow();
        });
    }

    @Override
    public void resume() {
    }
}
