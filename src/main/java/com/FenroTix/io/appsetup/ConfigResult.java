/*
 * Checks a fastjson response that describes an ad placement and turns it into an immutable result.
 * The result holds either the placement id, revision and expiry, or one failure reason code. parse
 * runs its checks in a fixed order and returns at the first one that fails, so each failed result
 * carries exactly one reason. failure builds results with an empty placement, zero revision and
 * zero expiry, and a result counts as a success only when its reason is empty.
 */
package com.FenroTix.io.appsetup;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

public final class ConfigResult {
    public final String placementId;
    public final int revision;
    public final long expiresAt;
    public final String failureReason;

    public ConfigResult(String adUnitId, int revision, long expiresAt, String reason) {
        this.placementId = adUnitId;
        this.revision = revision;
        this.expiresAt = expiresAt;
        this.failureReason = reason;
    }

    public boolean isSuccess() {
        // parse passes an empty reason on its success path, so any non-empty code given to failure
        // reads as unsuccessful.
        return failureReason.isEmpty();
    }

    public static ConfigResult parse(
        JSONObject body,
        String expectedAppId,
        long nowMillis
    ) {
        if (body == null) return failure("INVALID_RESPONSE");

        String provider = trimToEmpty(body.getString("provider"));
        if (!"TURBO".equals(provider)) {
            return failure("UNSUPPORTED_PROVIDER");
        }

        String expectedApp = trimToEmpty(expectedAppId);
        String actualApp = trimToEmpty(body.getString("providerAppId"));
        // An empty expected id fails as well, so two missing ids are never treated as a match.
        if (expectedApp.isEmpty() || !expectedApp.equals(actualApp)) {
            return failure("PROVIDER_APP_MISMATCH");
        }

        String adUnitId = trimToEmpty(body.getString("providerPlacementId"));
        // Length is counted after trimming, so a 128-character id passes and a 129-character id
        // fails.
        if (adUnitId.isEmpty() || adUnitId.length() > 128) {
            return failure("INVALID_PLACEMENT");
        }

        // getIntValue gives 0 for a missing key, and the next check rejects that.
        int revision = body.getIntValue("configRevision");
        if (revision <= 0) return failure("INVALID_REVISION");

        long expiresAt = parseExpiresAt(body);
        if (expiresAt < 0L) return failure("INVALID_EXPIRATION");
        // The expiry must lie strictly in the future; an expiresAt equal to nowMillis counts as
        // expired.
        if (expiresAt <= nowMillis) return failure("EXPIRED");

        return new ConfigResult(adUnitId, revision, expiresAt, "");
    }

    public static ConfigResult failure(String reason) {
        return new ConfigResult("", 0, 0L, reason);
    }

    /** Returns the expiration time in milliseconds, or -1 when it is missing or unreadable. */
    public static long parseExpiresAt(JSONObject body) {
        // The raw value is checked first, so a missing, null or blank field returns -1 without
        // calling getDate; any conversion error from getDate is caught below.
        Object expiration = body.get("expiresAt");
        String raw = expiration == null
            ? null
            : trimToEmpty(String.valueOf(expiration));
        if (raw == null || raw.isEmpty()) return -1L;
        try {
            Date parsed = body.getDate("expiresAt");
            if (parsed == null) return -1L;
            return parsed.getTime();
        } catch (Throwable ignored) {
            return -1L;
        }
    }

    public static String trimToEmpty(String value) {
        return value == null ? "" : value.trim();
    }
}
