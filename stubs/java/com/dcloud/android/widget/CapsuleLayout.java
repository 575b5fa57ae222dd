/*
 * Stand-in for the uni mini-program SDK's capsule (io.dcloud): the row of the "more" and "close"
 * buttons at the top of a program's screen.
 */
package com.dcloud.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

public class CapsuleLayout extends LinearLayout {
    public CapsuleLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        GradientDrawable outline = new GradientDrawable();
        outline.setColor(Color.WHITE);
        outline.setCornerRadius(48);
        outline.setStroke(2, Color.parseColor("#D0D5DD"));
        setBackground(outline);
    }
}
