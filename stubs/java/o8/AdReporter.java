/*
 * Stand-in for the Qualarel ad SDK's reports to its ad server (events, actions, show errors,
 * results, exceptions). There is no such server here: the stand-in logs each report.
 */
package o8;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class AdReporter {
    static final String TAG = "QualarelReport";

    public static void reportEvent(Map<String, Object> params, int event, int action, int skip, int extra, Activity activity) {
        Log.d(TAG, "event " + event + "/" + action + "/" + skip + "/" + extra + " " + params);
    }

    public static void reportAction(Activity activity, int event, int action, int extra, String message) {
        Log.d(TAG, "action " + event + "/" + action + "/" + extra + " " + message);
    }

    public static void reportShowError(Activity activity, Map<String, Object> params, int code) {
        Log.d(TAG, "show error " + code + " " + params);
    }

    public static void reportResult(Activity activity, int type, int code, String message) {
        Log.d(TAG, "result " + type + "/" + code + " " + message);
    }

    public static void reportException(String tag, Exception e) {
        Log.w(TAG, tag, e);
    }
}
