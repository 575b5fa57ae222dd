package logging;

import android.util.Log;

/** Stand-in for the SSP SDK's log: writes to logcat. */
public final class AdLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
