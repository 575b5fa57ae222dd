/*
 * The template elements' row layout: a centred horizontal row whose children share the room
 * evenly, spaced by spacing px.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class YTNELinearLayout extends LinearLayout {
    public enum Orientation { Horizontal }

    public enum Distribution { Fill }

    public enum Alignment { Center }

    private final int spacing;

    public YTNELinearLayout(Context context, Orientation orientation, Distribution distribution, Alignment alignment, int spacing) {
        super(context);
        this.spacing = spacing;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void addChild(View child) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
        params.leftMargin = getChildCount() > 0 ? spacing : 0;
        addView(child, params);
    }
}
