package turbo.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.ads.NativeAdLoadHandler;
import app.ads.NativeAdLoader;
import app.ads.RewardVideoAdEx;
import app.ads.SplashAdLoader;
import app.ads.SplashExHandler;
import app.ads.SplashInterstitialHelper;

import com.FenroTix.io.appsetup.OaidFetcher;
import com.anythink.core.api.ATSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the Turbo layer and the mediation SDK, and creates the app's ads. Each factory records
 * its placement in AppConfig, where the app.ads handlers read it, and gives the ad the device's
 * OAID as the local extra "oa_id" that the network adapters read.
 */
public abstract class SdkInitializer {

    /** The Application whose resumed activities are watched. */
    private static Application watchedApp;

    /** Prepares what the handlers use before any ad: the prefs and the app id of the reports. */
    public static void initCustomControllers(Context context, String appId) {
        PrefsUtil.init(context);
        DeviceInfo.getInstance().appId = appId;
    }

    /**
     * Starts the mediation SDK and, once, watches resumed activities: the first time the activity
     * that the splash config names resumes after a splash show, the after-splash interstitial may
     * follow.
     */
    public static void init(Context context, String appId) {
        ATSDK.init(context, appId);
        if (watchedApp == context.getApplicationContext() || !(context.getApplicationContext() instanceof Application)) return;
        watchedApp = (Application) context.getApplicationContext();
        watchedApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (SplashInterstitialHelper.splashLoaded
                        && activity.getClass().getSimpleName().equals(SplashInterstitialHelper.activityName)) {
                    SplashInterstitialHelper.splashLoaded = false;
                    SplashInterstitialHelper.maybeShow(activity);
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static SplashAdLoader createSplashAd(Activity activity, String placementId, SplashExHandler handler) {
        AppConfig.splashPlacement = placementId;
        SplashAdLoader ad = new SplashAdLoader(activity, placementId, handler);
        ad.setLocalExtra(oaidExtra());
        return ad;
    }

    public static NativeAdLoader createNativeAd(Activity activity, String placementId, NativeAdLoadHandler handler) {
        AppConfig.nativePlacement = placementId;
        NativeAdLoader ad = new NativeAdLoader(activity, placementId, handler);
        ad.setLocalExtra(oaidExtra());
        return ad;
    }

    static Map<String, Object> oaidExtra() {
        return Collections.singletonMap("oa_id", OaidFetcher.currentOaid());
    }

    /**
     * The user id and data go into the show extra (RewardVideoAdEx), the reward post (prefs) and
     * the networks' server-side reward check (local extra).
     */
    public static RewardVideoAdEx createRewardAd(Activity activity, String placementId, String userId, String userData) {
        AppConfig.rewardPlacement = placementId;
        AppConfig.rewardActivity = activity;
        RewardVideoAdEx.userId = userId;
        RewardVideoAdEx.userData = userData;
        PrefsUtil.putString("userId", userId);
        PrefsUtil.putString("userData", userData);
        RewardVideoAdEx ad = new RewardVideoAdEx(activity, placementId);
        Map<String, Object> localExtra = new HashMap<>(oaidExtra());
        localExtra.put("user_id", userId);
        localExtra.put("user_custom_data", userData);
        ad.setLocalExtra(localExtra);
        return ad;
    }
}
