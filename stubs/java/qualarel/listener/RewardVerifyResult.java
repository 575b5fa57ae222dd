/*
 * Stand-in for the Qualarel ad SDK's reward verification: whether the reward is granted, and the
 * transaction id of the rewarded show.
 */
package qualarel.listener;

public class RewardVerifyResult {
    final boolean verified;
    final String transId;

    public RewardVerifyResult(boolean verified, String transId) {
        this.verified = verified;
        this.transId = transId;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getTransId() {
        return transId;
    }
}
