package com.raldador.templatesdk.re.element;

import android.text.SpannableStringBuilder;

import com.raldador.templatesdk.re.compat.BaseTextView;

import java.util.ArrayList;

import ui.ElementAction;

import listener.ElementData;

import widget.ElementBinder;

/**
 * 六要素文字容器实现
 */
public class SixElementsTextView extends BaseTextView implements ElementBinder {
    /**
     * action is only stored by setAction and is not read anywhere in this class.
     */
    public ElementAction action;

    @Override
    public void bind(ElementData data) {
        // The span list and text are built fresh on every bind, so nothing from an earlier bind is
        // merged in.
        ArrayList<Object> spans = new ArrayList<>();
        SpannableStringBuilder text = new SpannableStringBuilder();
        throw null;
    }

    public void setAction(ElementAction action) {
        this.action = action;
    }

    protected SixElementsTextView() {
        super(null);
    }
}
