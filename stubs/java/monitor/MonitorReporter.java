/*
 * Stand-in for the SSP SDK's monitor upload: there is no monitor server, so events go to logcat.
 */
package monitor;

import android.util.Log;

import com.seldenix.ssp.ad.core.monitor.AdMonitorEnum;

public final class MonitorReporter {
    private static final MonitorReporter INSTANCE = new MonitorReporter();

    public static MonitorReporter getInstance() {
        return INSTANCE;
    }

    public void report(AdMonitorEnum event, String monitorId, Object detail, MonitorParams.Builder params) {
        Log.i("SspMonitor", event + " monitor=" + monitorId + " " + params + " " + detail);
    }
}
