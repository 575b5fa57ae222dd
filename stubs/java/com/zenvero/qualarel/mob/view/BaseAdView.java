/*
 * Stand-in for the Qualarel ad SDK's template ad view: a plain placeholder (a solid view with the
 * word "AD") that reports its touches and clicks to its TemplateAd, its exposure once it is shown
 * (or that its container is too small), and carries a skip button (splash) or close button
 * (rewarded video, interstitial). A rewarded video "plays" for a fixed time while the ad is open
 * and its activity runs; played to the end it verifies the reward, closed before it does not.
 */
package com.zenvero.qualarel.mob.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvero.qualarel.entity.BidRequestEntity;
import com.zenvero.qualarel.mob.ad.TemplateAd;

import qualarel.listener.RewardVerifyResult;
import qualarel.listener.RewardedVideoAdListener;
import s8.AdDecorator;

public class BaseAdView extends FrameLayout {
    public static final int VIDEO_MILLIS = 15000;
    static final int MIN_EXPOSURE_DP = 10;

    public enum ClickScene {
        click("1"), shake("2");

        public final String value;

        ClickScene(String value) {
            this.value = value;
        }
    }

    public ClickScene clickScene = ClickScene.click;
    public AdDecorator decorator;
    public final TemplateAd ad;
    public TextView closeButton;
    public boolean open;
    public boolean playing;
    public boolean completed;
    long played;
    long playStart;
    final Runnable finishVideo = this::finishVideo;

    public BaseAdView(Context context, TemplateAd ad) {
        super(context);
        this.ad = ad;
    }

    public void initView() {
        setBackgroundColor(0xFF3949AB);
        TextView label = new TextView(getContext());
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (ad.space != BidRequestEntity.SpaceScene.feeds) {
            closeButton = new TextView(getContext());
            closeButton.setText(ad.space == BidRequestEntity.SpaceScene.splash ? "跳过" : "关闭");
            closeButton.setTextColor(Color.WHITE);
            closeButton.setBackgroundColor(0x99000000);
            closeButton.setPadding(24, 12, 24, 12);
            closeButton.setOnClickListener(v -> onCloseButton());
            addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) ad.setDownPosition((int) event.getX(), (int) event.getY());
            if (event.getAction() == MotionEvent.ACTION_UP) ad.setUpPosition((int) event.getX(), (int) event.getY());
            return false;
        });
        setOnClickListener(v -> ad.handleClick());
    }

    public void startPlay() {
        if (ad.space != BidRequestEntity.SpaceScene.incentive || playing || completed) return;
        playing = true;
        playStart = SystemClock.uptimeMillis();
        postDelayed(finishVideo, VIDEO_MILLIS - played);
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void onPause() {
        if (!playing) return;
        removeCallbacks(finishVideo);
        played += SystemClock.uptimeMillis() - playStart;
        playing = false;
    }

    public void onResume() {
        if (open) startPlay();
    }

    public void release() {
        removeCallbacks(finishVideo);
        playing = false;
        open = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::checkExposure);
    }

    void checkExposure() {
        if (ad.destroyed || ad.exposed || ad.adView != this || !isShown()) return;
        int min = (int) (MIN_EXPOSURE_DP * getResources().getDisplayMetrics().density);
        if (getWidth() < min || getHeight() < min) {
            ad.onContainerTooSmall();
        } else {
            ad.recordExposure();
        }
    }

    void finishVideo() {
        playing = false;
        completed = true;
        played = VIDEO_MILLIS;
        if (ad.adListener instanceof RewardedVideoAdListener) {
            RewardedVideoAdListener listener = (RewardedVideoAdListener) ad.adListener;
            listener.onVideoPlayEnd();
            listener.onRewardVerify(new RewardVerifyResult(true, ad.requestId));
        }
    }

    void onCloseButton() {
        if (ad.space == BidRequestEntity.SpaceScene.splash) {
            ad.onSkipClicked();
            return;
        }
        if (!completed && ad.adListener instanceof RewardedVideoAdListener) {
            ((RewardedVideoAdListener) ad.adListener).onRewardVerify(new RewardVerifyResult(false, ad.requestId));
        }
        ad.closeAd();
    }
}
