/*
 * Stand-in for the Qualarel ad SDK's check of an ad response's data before a show.
 */
package p8;

import java.util.Map;

public class AdValidator {
    /** Valid when the data names its ad. */
    public static boolean isValid(Map<String, Object> data) {
        return data != null && data.get("ad_id") != null && !data.get("ad_id").toString().isEmpty();
    }
}
