/*
 * Stand-in for the SSP SDK's event tracker: writes the event to logcat.
 */
package b2;

import android.util.Log;

public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event) {
        Log.i("SspEvent", event);
    }
}
