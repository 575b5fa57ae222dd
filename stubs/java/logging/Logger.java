package logging;

import android.util.Log;

/** Stand-in for the template binding's log: writes the value to logcat. */
public final class Logger {
    public static void log(Object value) {
        Log.d("AdViewHolder", String.valueOf(value));
    }
}
