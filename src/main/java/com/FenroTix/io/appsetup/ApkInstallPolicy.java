package com.FenroTix.io.appsetup;

import android.os.Build;

/** Whether an APK may go to the installer now or the user must first allow installs from the app. */
public abstract class ApkInstallPolicy {

    public enum Action {
        OPEN_INSTALLER,
        REQUEST_AUTHORIZATION
    }

    /**
     * From API 26 installing needs the per-app "install unknown apps" grant; without it, and when
     * authorization may be asked for, the user is sent to ask first.
     */
    public static Action evaluate(int sdkInt, boolean hasUnknownSourcePermission, boolean mayRequestAuthorization) {
        return sdkInt >= Build.VERSION_CODES.O && !hasUnknownSourcePermission && mayRequestAuthorization
            ? Action.REQUEST_AUTHORIZATION
            : Action.OPEN_INSTALLER;
    }
}
