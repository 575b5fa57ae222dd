/*
 * Stand-in for the Tencent ad SDK's (com.qq.e) rewarded video. Once the SDK has started, a load
 * fills with one placeholder ad whose eCPM (RMB cents) is the system property "gdt.ecpm" (1200 by
 * default); the show covers the activity with a blue panel with the word "AD", plays, grants the
 * reward (with a transaction id, user and data of the server-side check) and closes. An ad shows
 * once. Callbacks come on the main thread.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    public static final int ERROR_NOT_STARTED = 2003;
    public static final int ERROR_SHOW = 4014;
    /** How long the video plays. */
    public static final long PLAY_MS = 3000;

    final Context context;
    final String posId;
    final RewardVideoADListener listener;
    final boolean volumeOn;
    ServerSideVerificationOptions verificationOptions;
    LoadAdParams loadAdParams;
    NegativeFeedbackListener negativeFeedbackListener;
    boolean loaded;
    boolean shown;
    int ecpm;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void setLoadAdParams(LoadAdParams params) {
        loadAdParams = params;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
        negativeFeedbackListener = listener;
    }

    public void loadAD() {
        GDTAdSdk.main.post(() -> {
            if (!GDTAdSdk.isStarted()) {
                listener.onError(new AdError(ERROR_NOT_STARTED, "SDK not started"));
                return;
            }
            ecpm = Integer.getInteger("gdt.ecpm", 1200);
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public int getECPM() {
        return ecpm;
    }

    public void showAD() {
        if (!isValid() || !(context instanceof Activity)) {
            listener.onError(new AdError(ERROR_SHOW, "ad is not valid or has no activity"));
            return;
        }
        shown = true;
        TextView cover = new TextView(context);
        cover.setText("AD");
        cover.setTextSize(32);
        cover.setTextColor(Color.WHITE);
        cover.setGravity(Gravity.CENTER);
        cover.setBackgroundColor(0xFF1864AB);
        cover.setOnClickListener(v -> listener.onADClick());
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(cover,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADShow();
        listener.onADExpose();
        GDTAdSdk.main.postDelayed(() -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            if (verificationOptions != null) {
                reward.put("userId", verificationOptions.userId);
                reward.put("customData", verificationOptions.customData);
            }
            listener.onReward(reward);
            ((ViewGroup) cover.getParent()).removeView(cover);
            listener.onADClose();
        }, PLAY_MS);
    }
}
