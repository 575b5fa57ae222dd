/*
 * Stores splash impression history per placement in SharedPreferences and asks
 * SplashAdFrequencyPolicy whether a placement may show now. decide reads the last-shown time, day
 * and daily count under the placement's hashed key, and passes them along with the process-wide
 * recordGuard. recordShown updates that history.
 */
package com.FenroTix.io.appsetup;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashFrequencyStore {
    private static final String PREFS = "qsh_splash_frequency";
    public static final AtomicBoolean recordGuard = new AtomicBoolean(false);

    public final SharedPreferences prefs;

    public SplashFrequencyStore(Context context) {
        prefs = context.getApplicationContext()
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public SplashAdFrequencyPolicy.Decision decide(SplashPlacement placement, long nowMillis) {
        if (placement == null || !placement.isUsable() || nowMillis <= 0) {
            return SplashAdFrequencyPolicy.Decision.INVALID_CONFIG;
        }
        String key = slotKey(placement);
        SplashAdFrequencyPolicy.FrequencyState state = new SplashAdFrequencyPolicy.FrequencyState(
            prefs.getLong(key + ".last", 0),
            prefs.getString(key + ".day", ""),
            prefs.getInt(key + ".count", 0)
        );
        return SplashAdFrequencyPolicy.evaluate(
            placement,
            state,
            recordGuard.get(),
            nowMillis,
            formatDay(nowMillis)
        );
    }

    public void recordShown(SplashPlacement placement, long nowMillis) {
        if (placement == null || !placement.isUsable() || nowMillis <= 0) {
            return;
        }
        // The guard is static and never cleared here, so only the first recordShown in the process
        // writes anything.
        if (!recordGuard.compareAndSet(false, true)) {
            return;
        }
        String key = slotKey(placement);
        String day = formatDay(nowMillis);
        String storedDay = prefs.getString(key + ".day", "");
        int storedCount = prefs.getInt(key + ".count", 0);
        // On the same day the stored count goes up by one, with a negative count read as zero; on
        // any other day it resets to 1. E.g. a stored count of 2 for today becomes 3.
        int count = day.equals(storedDay) ? Math.max(0, storedCount) + 1 : 1;
        prefs.edit()
            .putLong(key + ".last", nowMillis)
            .putString(key + ".day", day)
            .putInt(key + ".count", count)
            .apply();
    }

    public static String formatDay(long nowMillis) {
        // Uses the device's default time zone, so daily counts roll over at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(nowMillis));
    }

    /**
     * The key depends on revision, placement code and provider placement ID, so a new config
     * revision starts with fresh counters. The first 12 SHA-256 bytes become 24 hex digits after
     * slot.; if hashing fails, the hex of String.hashCode is used instead.
     */
    public static String slotKey(SplashPlacement placement) {
        String raw = placement.configRevision + "|"
            + placement.placementCode + "|"
            + placement.providerPlacementId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(raw.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder("slot.");
            for (int i = 0; i < 12; i++) {
                key.append(String.format(Locale.US, "%02x", digest[i] & 0xFF));
            }
            return key.toString();
        } catch (Throwable ignored) {
            return "slot." + Integer.toHexString(raw.hashCode());
        }
    }
}
