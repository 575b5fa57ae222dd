package com.FenroTix.io.appsetup;

import com.alibaba.fastjson.JSONObject;

public abstract class SessionStates {

    /**
     * Returns an envelope whose "ok" is always true. State is "authenticated" only when isLogin is
     * set and the trimmed token is non-empty and at most 16384 chars; otherwise data holds just
     * schemaVersion, sessionRevision and state.
     */
    public static JSONObject buildSessionState(JSONObject loginState, String installId, int tenantId, String platform, String appVersion, String versionCode, String packageName, String model) {
        JSONObject r = new JSONObject();
        r.put("ok", true);
        JSONObject d = new JSONObject();
        d.put("schemaVersion", 1);
        // The revision is updatedAt as a string, or "0" when loginState is null.
        d.put("sessionRevision", String.valueOf(loginState == null ? 0 : loginState.getLongValue("updatedAt")));
        boolean ok = loginState != null && loginState.getBooleanValue("isLogin") && !trimWithin(loginState.getString("token"), 16384).isEmpty();
        d.put("state", ok ? "authenticated" : "anonymous");
        if (ok) {
            d.put("accessToken", trimWithin(loginState.getString("token"), 16384));
            d.put("accessTokenExpiresAt", parseExpiryMillis(loginState.getString("expiresTime")));
            d.put("tenantId", String.valueOf(tenantId));
            d.put("terminal", "20");
            JSONObject device = new JSONObject();
            device.put("installId", trimWithin(installId, 64));
            device.put("platform", trimWithin(platform, 32));
            device.put("appVersion", trimWithin(appVersion, 32));
            device.put("appVersionCode", trimWithin(versionCode, 32));
            device.put("packageName", trimWithin(packageName, 128));
            device.put("model", trimWithin(model, 64));
            d.put("device", device);
            JSONObject u = loginState.getJSONObject("userInfo");
            JSONObject user = new JSONObject();
            // A blank id falls back to userId. Any field over its limit becomes "" rather than
            // being cut.
            user.put("id", trimWithin(u == null ? "" : firstNonBlank(u.getString("id"), u.getString("userId")), 64));
            user.put("nickname", trimWithin(u == null ? "" : u.getString("nickname"), 64));
            user.put("avatar", trimWithin(u == null ? "" : u.getString("avatar"), 512));
            d.put("user", user);
        }
        r.put("data", d);
        return r;
    }

    // Values below 10^10 are taken as seconds, larger ones as milliseconds;
    // unparsable values expire five minutes from now.
    public static long parseExpiryMillis(String expiresTime) {
        try {
            // Example: "1700000000" becomes 1700000000000 ms, while "1700000000000" is returned
            // unchanged.
            long value = Long.parseLong((expiresTime == null ? "" : expiresTime.trim()));
            return value < 10000000000L ? value * 1000L : value;
        } catch (NumberFormatException ignored) {
            return System.currentTimeMillis() + 5 * 60 * 1000L;
        }
    }

    public static String firstNonBlank(String first, String second) {
        return first == null || first.trim().isEmpty() ? second : first;
    }

    // Trimmed value, or an empty string when it is longer than maxLength.
    public static String trimWithin(String value, int maxLength) {
        if (value == null) return "";
        String trimmed = value.trim();
        return trimmed.length() > maxLength ? "" : trimmed;
    }
}
