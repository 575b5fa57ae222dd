/*
 * Checks that a reward result agrees with itself. It needs a well-formed transaction id equal to
 * the expected one, a known final ad status and grant status, and a non-negative amount consistent
 * with both.
 */
package com.FenroTix.io.appsetup;

import java.util.regex.Pattern;

/**
 * Validation rules for reward results.
 */
public abstract class RewardStatusChecker {
    /**
     * One to 64 characters from letters, digits, dot, underscore, colon and hyphen.
     */
    public static final Pattern ID_PATTERN = Pattern.compile("^[A-Za-z0-9._:-]{1,64}$");

    public static boolean isValidReward(
        final String transactionId,
        final String expectedTransactionId,
        final String adStatus,
        final String grantStatus,
        final long rewardAmount
    ) {
        // Only a REWARDED ad may have a grant status other than NOT_APPLICABLE, and a non-zero
        // amount requires GRANTED. For example, REWARDED with PENDING and 0 passes, while
        // CLOSED_NO_REWARD with GRANTED fails.
        return transactionId != null
            && ID_PATTERN.matcher(transactionId).matches()
            && transactionId.equals(expectedTransactionId)
            && rewardAmount >= 0
            && isFinalStatus(adStatus)
            && isGrantStatus(grantStatus)
            && ("REWARDED".equals(adStatus) || "NOT_APPLICABLE".equals(grantStatus))
            && ("GRANTED".equals(grantStatus) || rewardAmount == 0);
    }

    public static boolean isFinalStatus(final String status) {
        return "REWARDED".equals(status)
            || "CLOSED_NO_REWARD".equals(status)
            || "LOAD_FAILED".equals(status)
            || "PLAY_FAILED".equals(status);
    }

    public static boolean isGrantStatus(final String status) {
        return "PENDING".equals(status)
            || "GRANTED".equals(status)
            || "SKIPPED_ANONYMOUS".equals(status)
            || "FAILED".equals(status)
            || "NOT_APPLICABLE".equals(status);
    }
}
