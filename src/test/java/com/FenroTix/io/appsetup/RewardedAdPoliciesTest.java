/*
 * Checks two pure decision tables used after a rewarded video. RewardedAdCompletionPolicy turns
 * the ad's outcome and the server's reward status into a Decision, and says whether and after what
 * delay a pending one is asked again. RewardedAdBridgeStatePolicy combines the ad outcome, that
 * Decision and a boolean into the State reported to the program.
 */
package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.FenroTix.io.appsetup.RewardedAdBridgeStatePolicy.State;
import com.FenroTix.io.appsetup.RewardedAdCompletionPolicy.Decision;

import org.junit.Test;

/** How a rewarded completion is read, retried and reported. */
public class RewardedAdPoliciesTest {

    @Test
    public void onlyAGrantedRewardIsConfirmedAndOnlyAPendingOneIsAskedAgain() {
        assertEquals(Decision.CONFIRMED, RewardedAdCompletionPolicy.decide("REWARDED", "GRANTED"));
        // Only REWARDED with GRANTED confirms: PENDING stays open, SKIPPED_ANONYMOUS is rejected
        // and a closed video gets NOT_REWARDED.
        assertEquals(Decision.PENDING, RewardedAdCompletionPolicy.decide("REWARDED", "PENDING"));
        assertEquals(Decision.REJECTED, RewardedAdCompletionPolicy.decide("REWARDED", "SKIPPED_ANONYMOUS"));
        assertEquals(Decision.NOT_REWARDED, RewardedAdCompletionPolicy.decide("CLOSED_NO_REWARD", "NOT_APPLICABLE"));

        // Retry index 2 still asks again and index 3 stops, a rejection stops even at 0, and the
        // delay for index 1 is longer than for 0.
        assertTrue(RewardedAdCompletionPolicy.shouldRetry(Decision.PENDING, 2));
        assertFalse(RewardedAdCompletionPolicy.shouldRetry(Decision.PENDING, 3));
        assertFalse(RewardedAdCompletionPolicy.shouldRetry(Decision.REJECTED, 0));
        assertTrue(RewardedAdCompletionPolicy.delayFor(1) > RewardedAdCompletionPolicy.delayFor(0));
    }

    @Test
    public void theFinalStateFollowsTheAdAndTheServer() {
        assertEquals(State.REWARDED, RewardedAdBridgeStatePolicy.resolveState("REWARDED", Decision.CONFIRMED, true));
        assertEquals(State.PENDING, RewardedAdBridgeStatePolicy.resolveState("REWARDED", Decision.PENDING, true));
        assertEquals(State.FAILED, RewardedAdBridgeStatePolicy.resolveState("REWARDED", Decision.REJECTED, true));
        // The same confirmed decision with the last argument false stays VERIFYING instead of
        // REWARDED.
        assertEquals(State.VERIFYING, RewardedAdBridgeStatePolicy.resolveState("REWARDED", Decision.CONFIRMED, false));
        assertEquals("closed", RewardedAdBridgeStatePolicy.resolveState("CLOSED_NO_REWARD", Decision.NOT_REWARDED, true).wireName);
        assertEquals(State.FAILED, RewardedAdBridgeStatePolicy.resolveState("PLAY_FAILED", Decision.NOT_REWARDED, true));
    }
}
