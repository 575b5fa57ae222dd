/*
 * Stand-in for the Qualarel ad SDK's parameters sent with an ad's reports.
 */
package p8;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ReportParams {
    final Map<String, Object> params = new HashMap<>();
    public long startTime;

    public ReportParams(Context context) {
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(params);
    }
}
