/*
 * Builds the JSON session description {ok: true, data: {...}} from a stored login-state object
 * plus device details. The session counts as authenticated only when isLogin is true and the token
 * is non-empty and at most 16384 characters after trimming. Otherwise data holds just
 * schemaVersion, sessionRevision and an anonymous state. parseExpiryMillis normalizes the token
 * expiry, and trimWithin applies a per-field length limit to every copied string.
 */
package com.FenroTix.io.appsetup;

import com.alibaba.fastjson.JSONObject;

public abstract class SessionStates {

    public static JSONObject buildSessionState(JSONObject loginState, String installId, int tenantId, String platform, String appVersion, String versionCode, String packageName, String model) {
        JSONObject envelope = new JSONObject();
        envelope.put("ok", true);
        JSONObject data = new JSONObject();
        data.put("schemaVersion", 1);
        // The revision is updatedAt as a string; it is "0" with no login state or when updatedAt
        // is missing.
        data.put("sessionRevision", String.valueOf(loginState == null ? 0 : loginState.getLongValue("updatedAt")));
        // A token longer than 16384 characters trims to empty here, which makes the session
        // anonymous.
        boolean authenticated = loginState != null && loginState.getBooleanValue("isLogin") && !trimWithin(loginState.getString("token"), 16384).isEmpty();
        data.put("state", authenticated ? "authenticated" : "anonymous");
        if (authenticated) {
            data.put("accessToken", trimWithin(loginState.getString("token"), 16384));
            data.put("accessTokenExpiresAt", parseExpiryMillis(loginState.getString("expiresTime")));
            data.put("tenantId", String.valueOf(tenantId));
            data.put("terminal", "20");
            JSONObject device = new JSONObject();
            device.put("installId", trimWithin(installId, 64));
            device.put("platform", trimWithin(platform, 32));
            device.put("appVersion", trimWithin(appVersion, 32));
            device.put("appVersionCode", trimWithin(versionCode, 32));
            device.put("packageName", trimWithin(packageName, 128));
            device.put("model", trimWithin(model, 64));
            data.put("device", device);
            JSONObject userInfo = loginState.getJSONObject("userInfo");
            JSONObject user = new JSONObject();
            // The id falls back to userId when id is null or blank; an id longer than 64
            // characters becomes empty.
            user.put("id", trimWithin(userInfo == null ? "" : firstNonBlank(userInfo.getString("id"), userInfo.getString("userId")), 64));
            user.put("nickname", trimWithin(userInfo == null ? "" : userInfo.getString("nickname"), 64));
            user.put("avatar", trimWithin(userInfo == null ? "" : userInfo.getString("avatar"), 512));
            data.put("user", user);
        }
        envelope.put("data", data);
        return envelope;
    }

    // Values below 10^10 are taken as seconds, larger ones as milliseconds;
    // unparsable values expire five minutes from now.
    public static long parseExpiryMillis(String expiresTime) {
        try {
            long value = Long.parseLong((expiresTime == null ? "" : expiresTime.trim()));
            // For example, 1700000000 becomes 1700000000000, while a value that is already 13
            // digits passes through unchanged.
            return value < 10000000000L ? value * 1000L : value;
        } catch (NumberFormatException ignored) {
            // A null or blank input parses as an empty string, so it also falls back to now plus
            // 300000 ms.
            return System.currentTimeMillis() + 5 * 60 * 1000L;
        }
    }

    public static String firstNonBlank(String first, String second) {
        // The second value is returned even if it is itself null or blank.
        return first == null || first.trim().isEmpty() ? second : first;
    }

    // Trimmed value, or an empty string when it is longer than maxLength.
    public static String trimWithin(String value, int maxLength) {
        if (value == null) return "";
        String trimmed = value.trim();
        // An overlong value is dropped, not shortened: a 70-character model with a limit of 64
        // yields an empty string.
        return trimmed.length() > maxLength ? "" : trimmed;
    }
}
