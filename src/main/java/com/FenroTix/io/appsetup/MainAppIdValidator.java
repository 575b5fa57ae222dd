/*
 * Reports whether an app id equals one fixed literal; null and any other string give false.
 */
package com.FenroTix.io.appsetup;

import androidx.annotation.Nullable;

/** Checks whether the app id is the expected UniMP app id. */
public abstract class MainAppIdValidator {

    public static boolean isExpectedAppId(@Nullable final String appId) {
        return "__UNI__D2670A3".equals(appId);
    }
}
