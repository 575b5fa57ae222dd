/*
 * Stand-in for the template SDK's lifecycle of a video ad: the show time also stops while its
 * activity is paused.
 */
package com.raldador.templatesdk.ad.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.raldador.templatesdk.click.ClickGroup;
import com.raldador.templatesdk.re.core.TemplateRenderer;

public class ActivityLifecycleController extends LifecycleController implements Application.ActivityLifecycleCallbacks {
    private Activity activity;

    protected ActivityLifecycleController(ClickGroup clickGroup, View view, TemplateRenderer renderer) {
        super(clickGroup, view, renderer);
    }

    public static ActivityLifecycleController create(ClickGroup clickGroup, View view, TemplateRenderer renderer) {
        return new ActivityLifecycleController(clickGroup, view, renderer);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (a == activity) {
            pauseTimer();
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
        if (a == activity && paused) {
            resumeTimer();
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            destroy();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void destroy() {
        super.destroy();
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            activity = null;
        }
    }
}
