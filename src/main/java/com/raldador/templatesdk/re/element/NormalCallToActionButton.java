/*
 * A button with a fixed label, drawn as a blue GradientDrawable background behind a white centred
 * label that spans the full width.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 普通引导按钮
 */
public class NormalCallToActionButton extends FrameLayout {
    public GradientDrawable background;

    public void setCornerRadius(float radius) {
        // The radius is applied, in pixels, to the same drawable the constructor set as the
        // background, so the change shows at once.
        background.setCornerRadius(radius);
    }

    public NormalCallToActionButton(Context context) {
        super(context);
        background = new GradientDrawable();
        background.setColor(Color.parseColor("#1E88E5"));
        setBackground(background);
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setText("查看详情");
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
