/*
 * Stand-in for the Qualarel ad SDK's logger.
 */
package o8;

import android.util.Log;

public class AdLogger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
