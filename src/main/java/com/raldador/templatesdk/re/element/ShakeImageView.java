package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.raldador.templatesdk.re.compat.BaseImageView;

/**
 * 抖动图标
 */
public class ShakeImageView extends BaseImageView {
    /**
     * A round placeholder icon of the phone to shake; it adds no behaviour of its own.
     */
    public ShakeImageView(Context context) {
        super(context);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(0xFF43A047);
        icon.setSize(96, 96);
        setImageDrawable(icon);
    }
}
