/*
 * Settings for the interstitial shown after a reward video, rewritten by
 * RewardVideoHandler.fetchConfig.
 */
package app.ads;

public abstract class RewardConfig {

    public static Integer initFlag = 0;

    public static Integer way = 1;

    public static String placementId = "";

    public static Integer gap = 3;

    public static String rewardTimesKey = "rewardTimes";
}
