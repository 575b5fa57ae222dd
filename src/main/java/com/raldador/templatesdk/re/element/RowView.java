/*
 * Lays out one list row as a horizontal YTNELinearLayout that holds a title, a subtitle and an
 * accessory image, added in that order. A light grey one-pixel line is pinned to the bottom edge
 * of the frame. The getters hand out each child so callers can fill and style it.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Exposes the row's linear layout, title, subtitle, accessory and line views: a row of title,
 * subtitle and accessory over a one-pixel line.
 */
public class RowView extends FrameLayout {
    public YTNELinearLayout linearLayout;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView accessoryView;
    public FrameLayout lineView;

    public YTNELinearLayout getLinearLayout() {
        return linearLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public ImageView getAccessoryView() {
        return accessoryView;
    }

    public FrameLayout getLineView() {
        return lineView;
    }

    public RowView(Context context) {
        super(context);
        linearLayout = new YTNELinearLayout(context, YTNELinearLayout.Orientation.Horizontal, YTNELinearLayout.Distribution.Fill, YTNELinearLayout.Alignment.Center, 0);
        addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        linearLayout.addChild(titleView);
        subtitleView = new TextView(context);
        linearLayout.addChild(subtitleView);
        accessoryView = new ImageView(context);
        linearLayout.addChild(accessoryView);
        lineView = new FrameLayout(context);
        lineView.setBackgroundColor(Color.LTGRAY);
        // The line is a sibling of the row inside the frame, so it overlaps the row's bottom pixel
        // instead of adding height.
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, android.view.Gravity.BOTTOM));
    }
}
