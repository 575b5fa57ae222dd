/*
 * Stand-in for the template SDK's lifecycle of a view ad: each show-time tick also reports the
 * visible share of the view when it changes.
 */
package com.raldador.templatesdk.ad.impl;

import android.graphics.Rect;
import android.view.View;

import com.raldador.templatesdk.click.ClickGroup;
import com.raldador.templatesdk.re.core.TemplateRenderer;

public class ViewLifecycleController extends LifecycleController {
    public interface VisibleRatioListener {
        void onVisibleRatioChanged(float ratio);
    }

    private VisibleRatioListener visibleRatioListener;
    private float lastRatio = -1f;

    protected ViewLifecycleController(ClickGroup clickGroup, View view, TemplateRenderer renderer) {
        super(clickGroup, view, renderer);
    }

    public static ViewLifecycleController create(ClickGroup clickGroup, View view, TemplateRenderer renderer) {
        return new ViewLifecycleController(clickGroup, view, renderer);
    }

    public void setVisibleRatioListener(VisibleRatioListener listener) {
        this.visibleRatioListener = listener;
    }

    @Override
    protected void tick() {
        super.tick();
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        float ratio = area > 0 && view.getGlobalVisibleRect(visible) ? (float) visible.width() * visible.height() / area : 0f;
        if (visibleRatioListener != null && ratio != lastRatio) {
            lastRatio = ratio;
            visibleRatioListener.onVisibleRatioChanged(ratio);
        }
    }
}
