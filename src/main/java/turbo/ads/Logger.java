/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package turbo.ads;

import android.util.Log;

public abstract class Logger {

    public static final String TAG = "TurboAds";

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }
}
