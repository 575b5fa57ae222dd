/*
 * Stand-in for the template SDK's layout helper: width and height in dp, or -1 / -2 for match /
 * wrap.
 */
package ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import utils.DimensionUtils;

public class LayoutParamsBuilder {
    private final Context context;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;

    public LayoutParamsBuilder(Context context) {
        this.context = context;
    }

    public LayoutParamsBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FrameLayout.LayoutParams build() {
        return new FrameLayout.LayoutParams(toPx(width), toPx(height), gravity);
    }

    private int toPx(int size) {
        return size < 0 ? size : DimensionUtils.dpToPx(context, size);
    }

    public static ViewGroup.LayoutParams matchParent() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
