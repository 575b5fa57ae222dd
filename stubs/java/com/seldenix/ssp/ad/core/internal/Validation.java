/*
 * Stand-in for the SSP SDK's error reports: there is no report server, so they go to logcat.
 */
package com.seldenix.ssp.ad.core.internal;

import android.util.Log;

public final class Validation {
    public static void reportError(int code, String message) {
        Log.w("SspError", code + " " + message);
    }

    public static void reportAdError(String uuid, String codeId, int code, String message) {
        Log.w("SspError", "ad=" + uuid + " code=" + codeId + " " + code + " " + message);
    }
}
