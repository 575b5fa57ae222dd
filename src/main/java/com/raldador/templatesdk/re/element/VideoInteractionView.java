/*
 * Overlays a video with a thin progress strip along the bottom, a 28 dp sound toggle, and a label
 * in the bottom-end corner showing the time left. After setVideoController, each controller
 * callback updates the strip and the label. Tapping the toggle flips its SELECTED state and mutes
 * or unmutes the controller to match.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldador.templatesdk.re.video.TVideoController;

import ui.LayoutParamsBuilder;

import widget.ProgressDrawable;

import utils.DimensionUtils;

/**
 * 视频交互View
 */
public class VideoInteractionView extends FrameLayout {
    public FrameLayout container;
    public FrameLayout progressBar;
    public ProgressDrawable progressDrawable;
    public FrameLayout playFinishView;
    public ImageView appIconImageView;
    public TextView appTitleTextView;
    public TextView ctaTextView;
    public TextView timeLabel;
    public StateButton soundControl;
    public TVideoController videoController;

    public VideoInteractionView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        container = new FrameLayout(getContext());
        container.setLayoutParams(LayoutParamsBuilder.matchParent());
        addView(container);

        progressBar = new FrameLayout(getContext());
        LayoutParamsBuilder progressParams = new LayoutParamsBuilder(getContext());
        progressParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        progressParams.height = 4;
        FrameLayout.LayoutParams params = progressParams.setGravity(Gravity.BOTTOM).build();
        progressBar.setLayoutParams(params);
        progressDrawable = new ProgressDrawable(1);
        progressBar.setBackground(progressDrawable);
        container.addView(progressBar);

        // 初始化静音按钮
        soundControl = new StateButton(getContext());
        // NORMAL and SELECTED each get a drawable looked up by name in the app's package, and the
        // click handler treats SELECTED as muted.
        soundControl.setStateImageResource(getContext().getApplicationContext().getResources().getIdentifier("icon_shengyin", "drawable", getContext().getPackageName()), StateButton.State.NORMAL);
        soundControl.setStateImageResource(getContext().getApplicationContext().getResources().getIdentifier("icon_jingyin", "drawable", getContext().getPackageName()), StateButton.State.SELECTED);
        // No gravity is set, so the toggle sits in the top-start corner of the container.
        FrameLayout.LayoutParams soundParams = new FrameLayout.LayoutParams(DimensionUtils.dpToPx(getContext(), 28), DimensionUtils.dpToPx(getContext(), 28));
        soundControl.setLayoutParams(soundParams);
        container.addView(soundControl);
        soundControl.setOnClickListener(v -> {
            // The selection flips first so the controller gets the new value: selected true means
            // muted. Without a controller only the icon changes.
            soundControl.setSelected(!soundControl.isSelected());
            if (videoController != null) {
                videoController.setMuted(soundControl.isSelected());
            }
        });


        // 初始化时间View
        timeLabel = new TextView(getContext());
        FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(DimensionUtils.dpToPx(getContext(), 38), DimensionUtils.dpToPx(getContext(), 18));
        timeLabel.setTextColor(Color.parseColor("#ffffff"));
        timeLabel.setTextSize(11);
        timeLabel.setGravity(Gravity.CENTER);
        // The label is pinned to the bottom-end corner and, because it is added after the strip,
        // draws on top of it.
        timeParams.gravity = Gravity.BOTTOM | Gravity.END;
        timeLabel.setBackgroundColor(Color.parseColor("#47000000"));
        timeLabel.setLayoutParams(timeParams);
        container.addView(timeLabel);

    }

    /**
     * The strip fills with the played share and the label shows the seconds left, rounded up.
     */
    public void setVideoController(TVideoController controller) {
        this.videoController = controller;
        controller.addListener((event, position, duration) -> {
            // This is the fraction played: position 15000 of duration 60000 gives 0.25, and a
            // duration of 0 or less gives 0.
            progressDrawable.setProgress(duration > 0 ? (float) position / duration : 0f);
            // Adding 999 before dividing rounds up: 45001 ms left shows 46, and 45000 ms left
            // shows 45.
            timeLabel.setText(String.valueOf((duration - position + 999) / 1000));
        });
    }

    public ImageView getAppIconImageView() {
        return appIconImageView;
    }

    public TextView getAppTitleTextView() {
        return appTitleTextView;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public TextView getCtaTextView() {
        return ctaTextView;
    }

    public FrameLayout getPlayFinishView() {
        return playFinishView;
    }

    public FrameLayout getProgressBar() {
        return progressBar;
    }

    public StateButton getSoundControl() {
        return soundControl;
    }

    public TextView getTimeLabel() {
        return timeLabel;
    }
}
