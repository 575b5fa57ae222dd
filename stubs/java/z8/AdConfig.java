/*
 * Stand-in for the Qualarel ad SDK's settings: how long a shown ad stays up by type (0 = until it
 * is closed), how long a loaded ad may wait before its show, and the placeholder ad's price.
 */
package z8;

public class AdConfig {
    public static int splashDelay = 5000;
    public static int interstitialDelay = 15000;
    public static int feedsDelay = 30000;
    public static long adExpireMillis = 30 * 60 * 1000L;
    /** In RMB cents. */
    public static int placeholderCpm = 100;
}
