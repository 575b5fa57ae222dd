/*
 * Stand-in for the template binding's log: writes the value to logcat.
 */
package logging;

import android.util.Log;

public final class Logger {
    public static void log(Object value) {
        Log.d("AdViewHolder", String.valueOf(value));
    }
}
