/*
 * Describes one splash ad placement. It is either a usable configuration or a failure that carries
 * a reason code, with every other field empty or zero apart from fallbackMode. parse builds one
 * from a server response, checking the fields in order and returning failure at the first that
 * does not pass. createStatic builds one from a fixed app ID and placement ID. isUsable tells the
 * two kinds apart by whether the failure reason is empty.
 */
package com.FenroTix.io.appsetup;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.regex.Pattern;

public final class SplashPlacement {
    /**
     * An uppercase letter followed by up to 63 uppercase letters, digits or underscores, so 1 to
     * 64 characters in all.
     */
    public static final Pattern placementCodePattern =
        Pattern.compile("^[A-Z][A-Z0-9_]{0,63}$");

    public final String placementCode;
    public final String provider;
    public final String providerAppId;
    public final String providerPlacementId;
    public final int configRevision;
    public final long expiresAtMillis;
    public final int minIntervalSeconds;
    public final int dailyLimit;
    public final String fallbackMode;
    public final String failureReason;

    public SplashPlacement(
        String placementCode,
        String provider,
        String providerAppId,
        String providerPlacementId,
        int configRevision,
        long expiresAtMillis,
        int minIntervalSeconds,
        int dailyLimit,
        String fallbackMode,
        String failureReason
    ) {
        this.placementCode = placementCode;
        this.provider = provider;
        this.providerAppId = providerAppId;
        this.providerPlacementId = providerPlacementId;
        this.configRevision = configRevision;
        this.expiresAtMillis = expiresAtMillis;
        this.minIntervalSeconds = minIntervalSeconds;
        this.dailyLimit = dailyLimit;
        this.fallbackMode = fallbackMode;
        this.failureReason = failureReason;
    }

    /**
     * Builds a usable placement; the empty failure reason is what makes isUsable true.
     */
    public static SplashPlacement create(
        String placementCode,
        String provider,
        String providerAppId,
        String providerPlacementId,
        int configRevision,
        long expiresAtMillis,
        int minIntervalSeconds,
        int dailyLimit,
        String fallbackMode
    ) {
        return new SplashPlacement(
            placementCode,
            provider,
            providerAppId,
            providerPlacementId,
            configRevision,
            expiresAtMillis,
            minIntervalSeconds,
            dailyLimit,
            fallbackMode,
            ""
        );
    }

    public static SplashPlacement failure(String reason) {
        return new SplashPlacement("", "", "", "", 0, 0, 0, 0, "ENTER_APP", reason);
    }

    public static SplashPlacement parse(JSONObject data, String expectedProviderAppId, long nowMillis) {
        if (data == null) {
            return failure("INVALID_RESPONSE");
        }
        // getBooleanValue gives false for a missing field, so a missing enabled flag reads as
        // disabled.
        if (!data.getBooleanValue("enabled")) {
            return failure("DISABLED");
        }
        String adType = trimOrEmpty(data.getString("adType"));
        if (!"SPLASH".equals(adType)) {
            return failure("INVALID_AD_TYPE");
        }
        String provider = trimOrEmpty(data.getString("provider"));
        if (!"TURBO".equals(provider)) {
            return failure("UNSUPPORTED_PROVIDER");
        }
        String providerAppId = trimOrEmpty(data.getString("providerAppId"));
        // The response must carry the provider app ID the caller expects; a blank expectation
        // rejects every response.
        if (isBlank(expectedProviderAppId) || !expectedProviderAppId.equals(providerAppId)) {
            return failure("PROVIDER_APP_MISMATCH");
        }
        String placementCode = trimOrEmpty(data.getString("placementCode"));
        String providerPlacementId = trimOrEmpty(data.getString("providerPlacementId"));
        if (!placementCodePattern.matcher(placementCode).matches()
            || providerPlacementId.isEmpty()
            || providerPlacementId.length() > 128) {
            return failure("INVALID_PLACEMENT");
        }
        String fallbackMode = trimOrEmpty(data.getString("fallbackMode"));
        if (!"ENTER_APP".equals(fallbackMode)) {
            return failure("INVALID_FALLBACK");
        }

        // getIntValue gives 0 for missing fields, so a missing revision or daily limit fails,
        // while a missing interval means no minimum. The interval may be 0 to 86400 seconds and
        // the daily limit 1 to 1000.
        int revision = data.getIntValue("configRevision");
        int interval = data.getIntValue("minIntervalSeconds");
        int dailyLimit = data.getIntValue("dailyLimit");
        if (revision <= 0 || interval < 0 || interval > 86_400
            || dailyLimit <= 0 || dailyLimit > 1_000) {
            return failure("INVALID_FREQUENCY");
        }

        // 0 means no expiry and a negative value means unreadable. A positive time at or before
        // nowMillis is treated as expired.
        long expiresAtMillis = parseExpiresAt(data);
        if (expiresAtMillis < 0) {
            return failure("INVALID_EXPIRATION");
        }
        if (expiresAtMillis > 0 && expiresAtMillis <= nowMillis) {
            return failure("EXPIRED");
        }
        return create(
            placementCode,
            provider,
            providerAppId,
            providerPlacementId,
            revision,
            expiresAtMillis,
            interval,
            dailyLimit,
            fallbackMode
        );
    }

    public static SplashPlacement createStatic(String providerAppId, String providerPlacementId) {
        String appId = trimOrEmpty(providerAppId);
        String placementId = trimOrEmpty(providerPlacementId);
        if (appId.isEmpty() || placementId.isEmpty() || placementId.length() > 128) {
            return failure("INVALID_STATIC_DEPLOYMENT");
        }
        // Static placements use revision 1, no expiry, no minimum interval, and the daily limit of
        // 1000, the highest parse accepts.
        return create("APP_COLD_START", "TURBO", appId, placementId, 1, 0, 0, 1_000, "ENTER_APP");
    }

    public boolean isUsable() {
        // Requires a non-null failureReason; create passes an empty one, and failure passes its
        // reason.
        return failureReason.isEmpty();
    }

    public static long parseExpiresAt(JSONObject data) {
        // A missing or null value, or one whose text is blank, means no expiry. Otherwise getDate
        // must convert it: a conversion that throws or yields null gives -1.
        Object expiresAt = data.get("expiresAt");
        if (expiresAt == null || trimOrEmpty(String.valueOf(expiresAt)).isEmpty()) {
            return 0;
        }
        try {
            Date date = data.getDate("expiresAt");
            return date == null ? -1 : date.getTime();
        } catch (Throwable ignored) {
            return -1;
        }
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }
}
