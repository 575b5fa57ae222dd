/*
 * Stand-in for the Qualarel ad SDK's text of a throwable (its stack trace).
 */
package a9;

import android.util.Log;

public class ThrowableUtils {
    public static String toText(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
