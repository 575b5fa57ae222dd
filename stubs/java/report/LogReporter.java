/*
 * Stand-in for the SSP SDK's log upload: there is no log server, so records go to logcat.
 */
package report;

import android.util.Log;

public final class LogReporter {
    private static final LogReporter INSTANCE = new LogReporter();

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public void report(LogEvent event) {
        Log.i("SspLog", String.valueOf(event));
    }
}
