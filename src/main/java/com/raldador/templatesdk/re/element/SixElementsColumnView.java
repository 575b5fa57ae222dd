/*
 * Shows an app's details in a single RowView: bind puts the name and version in the title and the
 * developer in the subtitle.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import ui.ElementAction;

import listener.ElementData;

import widget.ElementBinder;

/**
 * 六要素列容器UI实现
 */
public class SixElementsColumnView extends FrameLayout implements ElementBinder {
    public ElementAction action;
    public RowView rowView;

    @Override
    public void bind(ElementData data) {
        // The row shows the app's name and version over its developer.
        TextView titleView = rowView.getTitleView();
        // The name and version are joined with one space, and a null field appears as the text
        // "null".
        titleView.setText(data.appName + " " + data.appVersion);
        rowView.getSubtitleView().setText(data.developer);
    }

    public void setAction(ElementAction action) {
        this.action = action;
    }

    public SixElementsColumnView(Context context) {
        super(context);
        rowView = new RowView(context);
        addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
