package com.raldador.templatesdk.re.element;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Exposes the row's linear layout, title, subtitle, accessory and line views. This class creates
 * none of them, so each getter may return null.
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

    protected RowView() {
        super(null);
    }
}
