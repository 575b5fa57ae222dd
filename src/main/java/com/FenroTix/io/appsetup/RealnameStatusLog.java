/*
 * Formats a stage and a code into one info log line and writes 'unknown' for any value outside the
 * fixed sets, so arbitrary text never reaches the log; logStatus swallows any error thrown while
 * logging.
 */
package com.FenroTix.io.appsetup;

import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class RealnameStatusLog
{
    /**
     * Matching is exact and case-sensitive: 'Verify' maps to unknown.
     */
    public static final Set<String> knownStages = new HashSet<String>(Arrays.asList("request", "authorize", "install", "metaInfo", "verify", "verifyRetry", "transport"));
    public static final Set<String> knownCodes = new HashSet<String>(Arrays.asList("OK", "INVALID_REQUEST", "INVALID_PAYLOAD", "APP_NOT_ALLOWED",
        "PRIVACY_CONSENT_REQUIRED", "SDK_INIT_FAILED", "SDK_META_INFO_FAILED", "REALNAME_IN_PROGRESS", "SDK_START_FAILED",
        "SDK_CALLBACK_TIMEOUT", "SDK_FLOW_INTERRUPTED", "SDK_CALLBACK", "ACTIVITY_UNAVAILABLE", "RESULT_STORE_UNAVAILABLE",
        "RESULT_STORE_FAILED", "EMPTY_RESULT", "DIRECT_REQUIRED", "PROXY_START_FAILED", "DISPATCH_FAILED", "UNSUPPORTED_EVENT"));

    public static String formatStatus(String stage, String code)
    {
        // ('verify','OK') gives 'stage=verify,code=OK'; ('x', null) gives
        // 'stage=unknown,code=unknown'.
        return "stage=" + (knownStages.contains(stage) ? stage : "unknown")
            + ",code=" + (knownCodes.contains(code) ? code : "unknown");
    }

    public static void logStatus(String stage, String code)
    {
        try
        {
            Log.i("QshRealname", formatStatus(stage, code));
        }
        catch (Throwable ignored)
        {
            // Logging failures are ignored.
        }
    }
}
