package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/** Tracks the resumed activity, which hosts popups such as the capsule menu. */
public final class AdContext implements Application.ActivityLifecycleCallbacks {
    private static volatile WeakReference<Activity> resumed = new WeakReference<>(null);

    public static void register(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new AdContext());
    }

    /** The resumed activity, or null when none is resumed or it is going away. */
    @Nullable
    public static Activity getCurrentActivity() {
        Activity activity = resumed.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (resumed.get() == activity) resumed = new WeakReference<>(null);
    }

    @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) { }

    @Override public void onActivityStarted(@NonNull Activity activity) { }

    @Override public void onActivityStopped(@NonNull Activity activity) { }

    @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) { }

    @Override public void onActivityDestroyed(@NonNull Activity activity) { }
}
