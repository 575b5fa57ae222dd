/*
 * Stand-in for the SSP SDK's log record: a stage or code, the ad it concerns, and a message.
 */
package report;

import com.seldenix.ssp.ad.core.log.SDKLogStage;

public class LogEvent {
    public final String stage;
    public final String adKey;
    public final String requestId;
    public final String adSource;
    public final Object detail;

    public LogEvent(SDKLogStage stage, String adKey, String requestId, String adSource, Object detail) {
        this(String.valueOf(stage), adKey, requestId, adSource, detail);
    }

    private LogEvent(String stage, String adKey, String requestId, String adSource, Object detail) {
        this.stage = stage;
        this.adKey = adKey;
        this.requestId = requestId;
        this.adSource = adSource;
        this.detail = detail;
    }

    public static LogEvent fromException(Exception error, String code, String message) {
        return new LogEvent(code, null, null, null, message + error);
    }

    @Override
    public String toString() {
        return stage + " ad=" + adKey + " request=" + requestId + " source=" + adSource + " " + detail;
    }
}
