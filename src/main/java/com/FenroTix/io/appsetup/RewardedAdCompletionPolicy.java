package com.FenroTix.io.appsetup;

/**
 * Reads the server's answer to a rewarded completion. A granted reward is confirmed; a reward
 * still pending is asked for again a few times, each time a little later.
 */
public abstract class RewardedAdCompletionPolicy {
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_STEP_MS = 1_000L;

    public enum Decision {
        /** The ad was rewarded and the server granted the reward. */
        CONFIRMED,
        /** The ad was rewarded and the server has not granted the reward yet. */
        PENDING,
        /** The ad was rewarded but the server will not grant it (failed or anonymous user). */
        REJECTED,
        /** The ad did not end in a reward. */
        NOT_REWARDED
    }

    public static Decision decide(String adStatus, String rewardStatus) {
        if (!"REWARDED".equals(adStatus)) return Decision.NOT_REWARDED;
        if ("GRANTED".equals(rewardStatus)) return Decision.CONFIRMED;
        if ("PENDING".equals(rewardStatus)) return Decision.PENDING;
        return Decision.REJECTED;
    }

    /** attempt counts the completions already sent for this request, from 0. */
    public static boolean shouldRetry(Decision decision, int attempt) {
        return decision == Decision.PENDING && attempt < MAX_RETRIES;
    }

    /** 1 s after the first completion, 2 s after the second, 3 s after the third. */
    public static long delayFor(int attempt) {
        return RETRY_STEP_MS * (Math.max(0, attempt) + 1);
    }
}
