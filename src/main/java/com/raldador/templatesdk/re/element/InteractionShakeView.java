/*
 * An interaction view that rocks a round icon, centred in the frame, back and forth while its
 * animation runs.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 动态交互View
 */
public class InteractionShakeView extends InteractionView {
    public ImageView shakeImageView;

    public InteractionShakeView(Context context) {
        super(context);
        shakeImageView = new ShakeImageView(context);
        addView(shakeImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void startAnimation() {
        getConf();
        // The phone icon rocks 15 degrees each way about its centre until stopped.
        RotateAnimation shake = new RotateAnimation(-15f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each swing takes 150 ms, and REVERSE repeat sends it back, so one full left-right-left
        // cycle takes 300 ms.
        shake.setDuration(150);
        shake.setRepeatMode(Animation.REVERSE);
        shake.setRepeatCount(Animation.INFINITE);
        shakeImageView.startAnimation(shake);
    }

    @Override
    public void stopAnimation() {
        // Clearing the view animation draws the icon unrotated again.
        shakeImageView.clearAnimation();
    }
}
