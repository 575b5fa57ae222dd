/*
 * Stand-in for the SSP SDK's log: writes to logcat.
 */
package logging;

import android.util.Log;

public final class AdLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
