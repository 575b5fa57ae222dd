/*
 * Stand-in for the template SDK's show lifecycle of one ad view: arms its click targets, reports
 * attach and focus, and counts the show time in whole seconds while the view is attached, handing
 * it to the state listener and the renderer's timed elements (these also get it as the view is
 * attached).
 */
package com.raldador.templatesdk.ad.impl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.raldador.templatesdk.click.ClickGroup;
import com.raldador.templatesdk.re.core.TemplateRenderer;

import lifecycle.StateListener;

public class LifecycleController implements View.OnAttachStateChangeListener {
    public static final int TICK_MILLIS = 1000;

    protected final ClickGroup clickGroup;
    protected final View view;
    protected final TemplateRenderer renderer;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected StateListener stateListener;
    protected int showTime;
    protected boolean paused;
    private final Runnable tick = this::tick;

    protected LifecycleController(ClickGroup clickGroup, View view, TemplateRenderer renderer) {
        this.clickGroup = clickGroup;
        this.view = view;
        this.renderer = renderer;
    }

    public void setStateListener(View view, StateListener listener) {
        this.stateListener = listener;
    }

    public void start() {
        clickGroup.attach();
        view.addOnAttachStateChangeListener(this);
        if (view.isAttachedToWindow()) {
            onViewAttachedToWindow(view);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (stateListener != null) {
            stateListener.onAttachStateChanged(true);
            stateListener.onFocusChanged(v.hasWindowFocus());
        }
        if (renderer != null) {
            renderer.updateTime(showTime);
        }
        resumeTimer();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        handler.removeCallbacks(tick);
        if (stateListener != null) {
            stateListener.onAttachStateChanged(false);
        }
    }

    protected void tick() {
        showTime += TICK_MILLIS;
        if (stateListener != null) {
            stateListener.onShowTimeChanged(showTime);
        }
        if (renderer != null) {
            renderer.updateTime(showTime);
        }
        handler.postDelayed(tick, TICK_MILLIS);
    }

    protected void pauseTimer() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    protected void resumeTimer() {
        paused = false;
        handler.removeCallbacks(tick);
        if (view.isAttachedToWindow()) {
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    public void destroy() {
        handler.removeCallbacks(tick);
        view.removeOnAttachStateChangeListener(this);
        clickGroup.detach();
    }
}
