package com.FenroTix.io.appsetup;

/** The states a rewarded request reports to its page in ad.rewarded.state. */
public abstract class RewardedAdBridgeStatePolicy {

    public enum State {
        LOADED("loaded"),
        SHOWN("shown"),
        VERIFYING("verifying"),
        REWARDED("rewarded"),
        PENDING("pending"),
        CLOSED("closed"),
        FAILED("failed");

        public final String wireName;

        State(String wireName) {
            this.wireName = wireName;
        }
    }

    public static State loadedState() {
        return State.LOADED;
    }

    public static State shownState() {
        return State.SHOWN;
    }

    public static State verifyingState() {
        return State.VERIFYING;
    }

    /**
     * The final state of a finished ad: status is the ad's own outcome and decision the server's
     * reading of it. Without a server answer a reward is still being verified.
     */
    public static State resolveState(String status, RewardedAdCompletionPolicy.Decision decision,
                                     boolean serverConfirmed) {
        if ("CLOSED_NO_REWARD".equals(status)) return State.CLOSED;
        if (!"REWARDED".equals(status)) return State.FAILED;
        if (!serverConfirmed) return State.VERIFYING;
        if (decision == RewardedAdCompletionPolicy.Decision.CONFIRMED) return State.REWARDED;
        if (decision == RewardedAdCompletionPolicy.Decision.PENDING) return State.PENDING;
        return State.FAILED;
    }
}
