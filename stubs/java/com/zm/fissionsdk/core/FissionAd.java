/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) common part of a loaded ad: its price, the
 * recorded win or loss notice, its listeners, and the plain placeholder views ("AD" on a solid
 * colour) that its formats show.
 */
package com.zm.fissionsdk.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFission;

public abstract class FissionAd implements IFission {
    /** Placeholder ads all carry this price, in RMB cents per thousand shows. */
    public static final int PLACEHOLDER_ECPM = 100;

    public final FissionSlot slot;
    public IFission.AppDownloadListener downloadListener;
    public IFission.VideoListener videoListener;
    /** What the mediation told the ad: the price it won with, or the winning price it lost to. */
    public String bidWinPrice, bidLossPrice;
    public boolean materialCached, destroyed;

    FissionAd(FissionSlot slot) {
        this.slot = slot;
    }

    @Override
    public int getECpm() {
        return PLACEHOLDER_ECPM;
    }

    @Override
    public void onBidSuccess(String price) {
        bidWinPrice = price;
    }

    @Override
    public void onBidFail(String price, String reason) {
        bidLossPrice = price;
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setVideoListener(IFission.VideoListener listener) {
        videoListener = listener;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    static TextView label(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setTextSize(text.length() > 2 ? 14 : 28);
        return view;
    }

    /** A full-size "AD" view in the format's colour with a control (close or skip) at its top end. */
    static FrameLayout adFrame(Context context, int color, TextView control) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(label(context, "AD", color), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (control != null) {
            control.setPadding(24, 8, 24, 8);
            frame.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    /** Runs once the view is on a window (at once if it is already). */
    static void whenAttached(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            LoadManager.main.post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
