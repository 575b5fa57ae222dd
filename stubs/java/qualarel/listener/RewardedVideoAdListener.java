/*
 * Stand-in for the Qualarel ad SDK's listener of a rewarded video: the template ad events plus the
 * end of the video and the reward verification.
 */
package qualarel.listener;

public interface RewardedVideoAdListener extends AdListener {
    void onVideoPlayEnd();

    void onRewardVerify(RewardVerifyResult rewardVerifyResult);
}
