/*
 * Stand-in for the template SDK's style of one button state: a colour and the corner radius in px
 * of its background.
 */
package ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class StateStyle {
    public final int color;
    public final float cornerRadius;

    public StateStyle(int color, float cornerRadius) {
        this.color = color;
        this.cornerRadius = cornerRadius;
    }

    public Drawable toDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
