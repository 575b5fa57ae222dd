/*
 * Stand-in for the Qualarel ad SDK's parsed ad response: the request id and the ad's data (its id
 * and its price in RMB cents).
 */
package p8;

import java.util.Map;

public class AdResult {
    public final Map<String, Object> data;
    final String requestId;

    public AdResult(String requestId, Map<String, Object> data) {
        this.requestId = requestId;
        this.data = data;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getCpm() {
        Object cpm = data == null ? null : data.get("cpm");
        return cpm instanceof Number ? ((Number) cpm).intValue() : 0;
    }
}
