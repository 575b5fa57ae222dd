/*
 * Decides whether to load and show an interstitial after a splash. It uses settings that
 * SplashExHandler.loadConfig fetches into these static fields and the splash count it stores.
 * maybeShow takes its Activity from the caller and shows an ad only when initFlag is 1 and the
 * count is a multiple of gap.
 */
package app.ads;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import turbo.ads.PrefsUtil;

/*
* 开屏后插屏实现类
*
* */
public abstract class SplashInterstitialHelper {

    /**
     * These defaults hold until SplashExHandler.loadConfig fetches config. While initFlag is 0, no
     * interstitial is shown. initFlag is written last and is volatile, so a reader that sees it
     * set also sees the placement, activity and gap fetched with it.
     */
    public static volatile Integer initFlag = 0;

    public static String placementId = "";

    public static Integer gap = 1;

    public static String activityName = "HomeActivity";

    public static Boolean splashLoaded = false;

    /**
     * Preferences key shared with SplashExHandler, which raises the count stored under it.
     */
    public static String splashTimesKey = "splashTimes";

    public static void maybeShow(Activity activity) {
        if (initFlag == 1) {
            int times = PrefsUtil.getInt(splashTimesKey, 0);
            // 2 only needs to be non-zero: with gap 0 the modulo is skipped, and no ad is shown.
            Integer count = 2;
            if(gap != 0) {
                // Example: the default gap 1 makes every count due; gap 3 with a count of 4 gives
                // 1, so no ad.
                count = times % gap;
            }
            if(count == 0){
                showInterstitial(activity);
            }
        }
    }

    /**
     * Loads a new interstitial for placementId on the given activity and shows it from the load
     * callback; a failed load shows nothing.
     */
    public static void showInterstitial(final Activity activity) {
        final ATInterstitial interstitial = new ATInterstitial(activity, placementId);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                interstitial.show(activity);
            }

            @Override
            public void onInterstitialAdLoadFail(com.anythink.core.api.AdError errorMsg) {
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoError(com.anythink.core.api.AdError errorMsg) {
            }
        });
        interstitial.load();
    }
}
