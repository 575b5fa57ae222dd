package com.FenroTix.io.appsetup;

/**
 * Decides whether a splash placement may show now: at most once per process, at most dailyLimit
 * times on one day, and not within minIntervalSeconds of the last impression.
 */
public abstract class SplashAdFrequencyPolicy {

    public enum Decision {
        ELIGIBLE,
        INVALID_CONFIG,
        SHOWN_THIS_PROCESS,
        DAILY_LIMIT,
        MIN_INTERVAL
    }

    /** The stored impressions of one placement: last time, its day (yyyyMMdd) and that day's count. */
    public static final class FrequencyState {
        public final long lastShownAt;
        public final String day;
        public final int count;

        public FrequencyState(long lastShownAt, String day, int count) {
            this.lastShownAt = lastShownAt;
            this.day = day;
            this.count = count;
        }
    }

    /**
     * The count only limits when it belongs to today; a last impression of 0 means none yet.
     */
    public static Decision evaluate(SplashPlacement placement, FrequencyState state,
                                    boolean alreadyShownThisProcess, long nowMillis, String today) {
        if (placement == null || !placement.isUsable() || state == null) {
            return Decision.INVALID_CONFIG;
        }
        if (alreadyShownThisProcess) {
            return Decision.SHOWN_THIS_PROCESS;
        }
        if (today.equals(state.day) && state.count >= placement.dailyLimit) {
            return Decision.DAILY_LIMIT;
        }
        if (placement.minIntervalSeconds > 0 && state.lastShownAt > 0
            && nowMillis - state.lastShownAt < placement.minIntervalSeconds * 1000L) {
            return Decision.MIN_INTERVAL;
        }
        return Decision.ELIGIBLE;
    }
}
