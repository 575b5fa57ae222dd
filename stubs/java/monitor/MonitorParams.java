/*
 * Stand-in for the SSP SDK's monitor parameters: the ad key, request id and ad source.
 */
package monitor;

public class MonitorParams {
    public static class Builder {
        public final String adKey;
        public final String requestId;
        public final String adSource;

        public Builder(String adKey, String requestId, String adSource) {
            this.adKey = adKey;
            this.requestId = requestId;
            this.adSource = adSource;
        }

        @Override
        public String toString() {
            return "ad=" + adKey + " request=" + requestId + " source=" + adSource;
        }
    }
}
