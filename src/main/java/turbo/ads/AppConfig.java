package turbo.ads;

import android.app.Activity;

/**
 * The placements and the reward activity of the latest ads that SdkInitializer created; the
 * app.ads handlers read them in their callbacks.
 */
public abstract class AppConfig {

    public static String splashPlacement;

    public static String nativePlacement;

    public static String rewardPlacement;

    public static Activity rewardActivity;
}
