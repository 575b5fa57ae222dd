/*
 * Sends ad failures as a JSON post to ApiConfig's error URL. Each post carries the app id, device
 * id, placement, the error text and the name of the callback that saw it. The load, play and
 * splash handlers call it before passing the error to app code.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

import turbo.ads.ApiConfig;
import turbo.ads.DeviceInfo;
import turbo.ads.HttpUtil;

public abstract class AdErrorReporter {

    /**
     * type is posted as given; in this package the splash handler passes 1 and the native load
     * handler passes 3.
     */
    public static void reportError(AdErrorWrapper error, String placementId, String origin, Integer type) {
        Map map = new HashMap();
        map.put("appid", DeviceInfo.getInstance().getAppId());
        map.put("placementId", placementId);
        map.put("deviceId", DeviceInfo.getInstance().getDeviceId());
        map.put("type", type);
        map.put("message", error.toString());
        map.put("errorMethod", origin);
        HttpUtil.postJson(ApiConfig.getErrorUrl(), map);
    }

    /**
     * Type is fixed at 4, and the posted map adds the user id; in this package only the reward
     * video handler calls this variant.
     */
    public static void reportErrorWithUser(AdErrorWrapper error, String placementId, String origin, String userId, String userData) {
        Map map = new HashMap();
        map.put("appid", DeviceInfo.getInstance().getAppId());
        map.put("placementId", placementId);
        map.put("deviceId", DeviceInfo.getInstance().getDeviceId());
        map.put("type", 4);
        map.put("message", error.toString());
        map.put("errorMethod", origin);
        map.put("userId", userId);
        // The options key is added only when userData is non-null.
        if (userData != null) {
            map.put("options", userData);
        }
        HttpUtil.postJson(ApiConfig.getErrorUrl(), map);
    }
}
