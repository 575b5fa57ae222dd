package com.raldador.templatesdk.re.element;

import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/**
 * 普通引导按钮
 */
public class NormalCallToActionButton extends FrameLayout {
    public GradientDrawable background;

    /**
     * The radius is passed through in pixels, and background must already be assigned.
     */
    public void setCornerRadius(float radius) {
        background.setCornerRadius(radius);
    }

    protected NormalCallToActionButton() {
        super(null);
    }
}
