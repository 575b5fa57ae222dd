/*
 * Lifecycle callbacks that act only on activities whose class is DCUniMPActivity or a subclass of
 * it. For those, they find an app id starting with "__UNI__" and use
 * AppIdValidator.isNotPlaceholder to set SDK.isCapsule, an "isCapsule" intent extra and the
 * visibility of every CapsuleLayout view in the window. Creation and resume set the flag. A global
 * layout listener attached once per activity reapplies visibility on each layout pass, so capsule
 * views added later are updated too. Listeners live in a map keyed by activity and are detached on
 * destroy.
 */
package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.dcloud.feature.internal.sdk.SDK;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

/** Shows or hides the UniMP capsule button depending on the mini-program app id. */
public final class CapsuleActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Presence in this map is the guard that gives each activity at most one layout listener.
     */
    public final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> activityListeners =
            new WeakHashMap<>();

    /** Registers these callbacks on the application. */
    public static void register(@NonNull final Application application) {
        // Each registration creates a new instance with its own listener map.
        application.registerActivityLifecycleCallbacks(new CapsuleActivityCallbacks());
    }

    /**
     * This method returns early for non-UniMP activities, a null intent or no app id. Otherwise it
     * writes the same result to the static SDK.isCapsule and to the intent extra.
     */
    public final void applyCapsuleFlag(@NonNull final Activity activity) {
        if (!isUniMpActivity(activity)) {
            return;
        }
        final Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        final String appId = findAppId(activity);
        if (appId == null || appId.isEmpty()) {
            return;
        }
        SDK.isCapsule = AppIdValidator.isNotPlaceholder(appId);
        intent.putExtra("isCapsule", AppIdValidator.isNotPlaceholder(appId));
    }

    /**
     * Walks the view tree depth-first and matches on the exact class name, so subclasses of
     * CapsuleLayout are not matched. The walk does not descend into a matched view, and visibility
     * changes only when it differs.
     */
    public final void setCapsuleVisibility(@NonNull final View view, final int visibility) {
        if ("com.dcloud.android.widget.CapsuleLayout".equals(view.getClass().getName())) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                setCapsuleVisibility(group.getChildAt(index), visibility);
            }
        }
    }

    /**
     * A real app id gives VISIBLE and a placeholder gives GONE. This runs on every resume and on
     * every global layout pass.
     */
    public final void updateCapsuleVisibility(@NonNull final Activity activity) {
        if (!isUniMpActivity(activity)) {
            return;
        }
        final String appId = findAppId(activity);
        if (appId == null || appId.isEmpty()) {
            return;
        }
        final boolean verified = AppIdValidator.isNotPlaceholder(appId);
        SDK.isCapsule = verified;
        setCapsuleVisibility(activity.getWindow().getDecorView(), verified ? View.VISIBLE : View.GONE);
    }

    /**
     * Walking the superclass chain by name lets subclasses of DCUniMPActivity count without the
     * class being referenced directly.
     */
    public final boolean isUniMpActivity(@NonNull final Activity activity) {
        Class<?> cls = activity.getClass();
        while (cls != null) {
            if ("io.dcloud.feature.sdk.DCUniMPActivity".equals(cls.getName())) {
                return true;
            }
            cls = cls.getSuperclass();
        }
        return false;
    }

    public final void onLayoutChanged(@NonNull final Activity activity) {
        updateCapsuleVisibility(activity);
    }

    /**
     * Both onActivityCreated and onActivityResumed call this; the containsKey check makes the
     * second call a no-op.
     */
    public final void attachLayoutListener(@NonNull final Activity activity) {
        if (!isUniMpActivity(activity) || activityListeners.containsKey(activity)) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        final ViewTreeObserver.OnGlobalLayoutListener listener =
                () -> onLayoutChanged(activity);
        activityListeners.put(activity, listener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * The intent's "appid" extra is used when it starts with "__UNI__". Otherwise the String
     * fields declared on the class and every superclass are read by reflection, and the first
     * value with that prefix is returned. Field order from getDeclaredFields is not fixed, so if
     * several fields hold such ids the one returned may vary.
     */
    @Nullable
    public final String findAppId(@NonNull final Activity activity) {
        final Intent intent = activity.getIntent();
        final String appId = intent == null ? null : intent.getStringExtra("appid");
        if (appId != null && appId.startsWith("__UNI__")) {
            return appId;
        }
        Class<?> cls = activity.getClass();
        while (cls != null) {
            for (final Field field : cls.getDeclaredFields()) {
                if (field.getType() != String.class) {
                    continue;
                }
                try {
                    // setAccessible or get can throw for some fields; each failure skips only that
                    // field.
                    field.setAccessible(true);
                    final Object value = field.get(activity);
                    if (value instanceof String && ((String) value).startsWith("__UNI__")) {
                        return (String) value;
                    }
                } catch (RuntimeException | IllegalAccessException ignored) {
                    // Keep scanning other fields.
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    @Override
    public void onActivityCreated(@NonNull final Activity activity,
                                  @Nullable final Bundle savedInstanceState) {
        // The flag is applied again here after onActivityPreCreated, because creation can change
        // the intent.
        applyCapsuleFlag(activity);
        attachLayoutListener(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull final Activity activity) {
        // Removing the entry first ensures the map no longer holds a destroyed activity, even if
        // the observer below is dead.
        final ViewTreeObserver.OnGlobalLayoutListener listener =
                activityListeners.remove(activity);
        if (listener != null) {
            final ViewTreeObserver observer =
                    activity.getWindow().getDecorView().getViewTreeObserver();
            // ViewTreeObserver throws when a dead observer is modified, so removal is attempted
            // only while it is alive.
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(listener);
            }
        }
    }

    @Override public void onActivityPaused(@NonNull final Activity activity) { }

    @Override
    public void onActivityPreCreated(@NonNull final Activity activity,
                                     @Nullable final Bundle savedInstanceState) {
        // Runs before the activity's own onCreate, so the flag and extra are already in place when
        // it starts.
        applyCapsuleFlag(activity);
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        // Resume repeats all three steps, and attaching is skipped when a listener already exists.
        applyCapsuleFlag(activity);
        attachLayoutListener(activity);
        updateCapsuleVisibility(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull final Activity activity,
                                            @NonNull final Bundle outState) { }

    @Override public void onActivityStarted(@NonNull final Activity activity) { }

    @Override public void onActivityStopped(@NonNull final Activity activity) { }
}
