package com.raldador.templatesdk.re.element;

import android.widget.ImageView;

/**
 * 动态交互View
 */
public class InteractionShakeView extends InteractionView {
    public ImageView shakeImageView;

    @Override
    public void startAnimation() {
        getConf();
        throw null;
    }

    @Override
    public void stopAnimation() {
        // Stopping only clears the view animation on shakeImageView; nothing else is reset.
        shakeImageView.clearAnimation();
    }
}
