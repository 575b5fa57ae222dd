/*
 * Asks for startup permission groups one request at a time and runs onDone once no group is left.
 * requestNext asks StartupPermissionPolicy for the next group, passing the SDK level, a grant
 * check and a handled check backed by SharedPreferences. The activity must forward its permission
 * results to onRequestPermissionsResult for the sequence to continue. awaitingResult and completed
 * block overlapping or repeated runs, and pendingGroup records the group asked so it can be marked
 * handled.
 */
package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Requests startup permission groups one at a time, then runs the completion callback. */
public final class StartupPermissionGate {

    /**
     * Only results carrying this code are accepted by onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 47274;
    private static final String PREFS_NAME = "qsh_startup_permission_gate";
    private static final String HANDLED_KEY_PREFIX = "system_handled_v2_";
    private static final String REQUESTED_KEY_PREFIX = "requested_";

    public final Activity activity;
    public final Runnable onDone;
    public final SharedPreferences prefs;
    public boolean awaitingResult;
    public boolean completed;
    public StartupPermissionPolicy.Group pendingGroup;

    public StartupPermissionGate(@NonNull final Activity activity,
                                 @NonNull final Runnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
        // Handled flags are stored in private preferences, so they persist across launches.
        this.prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }

    public void start() {
        // A second start while a request is outstanding, or after completion, does nothing.
        if (completed || awaitingResult) {
            return;
        }
        requestNext();
    }

    public void onRequestPermissionsResult(final int requestCode) {
        // Foreign request codes, results arriving with no request outstanding and results after
        // completion are all ignored.
        if (requestCode != REQUEST_CODE || !awaitingResult || completed) {
            return;
        }
        awaitingResult = false;

        // The asked group is marked handled whatever the result was.
        markSystemHandled(pendingGroup);
        requestNext();
    }

    public final void requestNext() {
        final int sdk = Build.VERSION.SDK_INT;
        final StartupPermissionPolicy.Group group = StartupPermissionPolicy.selectNextGroup(
                sdk,
                this::hasPermission,
                this::isGroupHandled
        );

        // A null group means the policy has nothing left. completed is set before onDone runs, so
        // a start call from inside onDone is ignored.
        if (group == null) {
            completed = true;
            pendingGroup = null;
            onDone.run();
            return;
        }

        pendingGroup = group;
        awaitingResult = true;
        activity.requestPermissions(StartupPermissionPolicy.permissionsFor(group, sdk), REQUEST_CODE);
    }

    /**
     * A group counts as handled if either its system-handled flag or its requested flag is stored
     * as true.
     */
    public final boolean isGroupHandled(@NonNull final StartupPermissionPolicy.Group group) {
        return prefs.getBoolean(systemHandledKey(group), false)
                || prefs.getBoolean(requestedKey(group), false);
    }

    public final boolean hasPermission(@NonNull final String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final void markSystemHandled(@Nullable final StartupPermissionPolicy.Group group) {
        if (group == null) {
            return;
        }
        prefs.edit().putBoolean(systemHandledKey(group), true).apply();
    }

    @NonNull
    public static String systemHandledKey(@NonNull final StartupPermissionPolicy.Group group) {
        // A constant named X gives the key "system_handled_v2_X". Renaming a constant or changing
        // the prefix makes earlier stored flags unreachable.
        return HANDLED_KEY_PREFIX + group.name();
    }

    @NonNull
    public static String requestedKey(@NonNull final StartupPermissionPolicy.Group group) {
        return REQUESTED_KEY_PREFIX + group.name();
    }
}
