package com.raldador.templatesdk.re.element;

import android.widget.FrameLayout;
import android.widget.TextView;

import ui.ElementAction;

import listener.ElementData;

import widget.ElementBinder;

/**
 * 六要素列容器UI实现
 */
public class SixElementsColumnView extends FrameLayout implements ElementBinder {
    /**
     * action is only stored by setAction and is not read anywhere in this class.
     */
    public ElementAction action;
    public RowView rowView;

    @Override
    public void bind(ElementData data) {
        // rowView must be assigned before bind, or this dereference throws.
        TextView titleView = rowView.getTitleView();
        throw null;
    }

    public void setAction(ElementAction action) {
        this.action = action;
    }

    protected SixElementsColumnView() {
        super(null);
    }
}
