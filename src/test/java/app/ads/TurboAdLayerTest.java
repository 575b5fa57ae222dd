/*
 * Runs the Turbo ad layer end to end under Robolectric against the BackendServer rule, which
 * records reports and answers config requests. setUp resets the static init flags and starts the
 * layer. Each test then loads and shows an ad through the SdkInitializer factories, waits with
 * await, lets the ad finish with play(), and checks the handler event order, the reports the
 * backend recorded and that an interstitial covers the screen that follows.
 */
package app.ads;

import static com.engine.turbo.HostRuns.adScreen;
import static com.engine.turbo.HostRuns.await;
import static com.engine.turbo.HostRuns.play;
import static com.engine.turbo.HostRuns.showsAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.FenroTix.io.appsetup.FreshApp;
import com.FenroTix.io.appsetup.MiniPrograms;
import com.FenroTix.io.appsetup.OaidFetcher;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.BackendServer;
import host.backend.TurboAds;
import io.dcloud.feature.sdk.DCUniMPActivity;
import turbo.ads.PrefsUtil;
import turbo.ads.SdkInitializer;

/** The Turbo ad layer against the backend stand-in, which records the reports and answers the config GETs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TurboAdLayerTest {

    /**
     * The rule gives each test its own backend. handler(TurboAds.class) is where the tests set the
     * configs and read back the reports.
     */
    @Rule
    public final BackendServer backend = new BackendServer();
    TurboAds turbo;
    /**
     * Synchronized because the handlers may add events on other threads while await polls the
     * list.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        turbo = backend.handler(TurboAds.class);
        // These flags are static and would carry over from an earlier test. The tests wait for
        // them to become 1 after a show.
        SplashInterstitialHelper.initFlag = 0;
        RewardConfig.initFlag = 0;
        Application app = RuntimeEnvironment.getApplication();
        // Must run before any ad: it sets up the prefs and the app id "turbo-app" that the splash
        // request report is checked for.
        SdkInitializer.initCustomControllers(app, "turbo-app");
        SdkInitializer.init(app, "turbo-app");
    }

    @After
    public void tearDown() {
        // Cleared so the OAID fixed in the reward test does not leak into later tests.
        OaidFetcher.cachedOaid = "";
    }

    /** The first report the stand-in received at the endpoint, once it has one. */
    JSONObject report(String endpoint) throws Exception {
        // Reports are posted on HttpUtil's worker thread, so they reach the backend only some time
        // after the call that triggers them.
        await(() -> !turbo.reports(endpoint).isEmpty());
        return turbo.reports(endpoint).get(0);
    }

    SplashExHandler splashHandler() {
        return new SplashExHandler() {
            @Override
            public void onAdReady(String placementId) {
                events.add("ready");
            }

            @Override
            public void onAdShowed(AdEventInfo info) {
                events.add("showed");
            }

            @Override
            public void onAdFailed(AdErrorWrapper error, String placementId) {
                events.add("failed " + error.getErrorCode());
            }

            @Override
            public void onAdDismissed(AdEventInfo info, SplashExtraInfo extraInfo) {
                events.add("dismissed");
            }
        };
    }

    RewardVideoHandler rewardHandler() {
        return new RewardVideoHandler() {
            @Override
            public void onLoaded(String placementId) {
                events.add("onLoaded");
            }

            @Override
            public void onPlayStarted(AdEventInfo info) {
                events.add("onPlayStarted");
            }

            @Override
            public void onPlayEnded(AdEventInfo info) {
                events.add("onPlayEnded");
            }

            @Override
            public void onPlayClicked(AdEventInfo info) {
            }

            @Override
            public void onRewardGranted(AdEventInfo info) {
                events.add("onRewardGranted");
            }

            @Override
            public void onVideoClosed(AdEventInfo info) {
                events.add("onVideoClosed");
            }

            @Override
            public void onRewardLoadFailed(AdErrorWrapper error, String placementId) {
                events.add("onRewardLoadFailed");
            }

            @Override
            public void onPlayFailed(AdErrorWrapper error, String placementId) {
                events.add("onPlayFailed");
            }
        };
    }

    @Test
    public void splashIsReportedAndItsConfigShowsTheInterstitialWhenTheNamedActivityResumes() throws Exception {
        // The config names DCUniMPActivity, the simple class name that SdkInitializer's resume
        // watcher compares against SplashInterstitialHelper.activityName.
        turbo.splashConfig("YOUR_SPLASH_PLACEMENT_ID", 1, "48767301", "DCUniMPActivity", 1);
        Activity splashActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(splashActivity);
        splashActivity.setContentView(container);
        SplashAdLoader splash = SdkInitializer.createSplashAd(splashActivity, "YOUR_SPLASH_PLACEMENT_ID", splashHandler());

        splash.loadAd();
        await(() -> events.contains("ready"));
        splash.show(splashActivity, container);
        await(() -> events.contains("showed"));
        // The splash config has been handled once initFlag is 1. Only then does play() finish the
        // splash, so dismissed comes last.
        await(() -> SplashInterstitialHelper.initFlag == 1);
        play();

        // The exact order, with no failure event in between.
        assertEquals("[ready, showed, dismissed]", events.toString());
        assertEquals("turbo-app", report("/ad/splash/request").getString("appid"));
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", report("/ad/splash/show").getString("placementId"));
        // The main program's screen, which the splash opens next.
        FreshApp.reset();
        // Opening the main program starts DCUniMPActivity. Building it from the started intent
        // resumes it, and the watcher then shows the after-splash interstitial, which showsAd
        // finds in the ad screen's window.
        MiniPrograms.startMain();
        Robolectric.buildActivity(DCUniMPActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(showsAd(adScreen().getWindow().getDecorView()));
    }

    @Test
    public void rewardIsPostedWithTheUserAndItsConfigShowsAnInterstitialAfterTheClose() throws Exception {
        // createRewardAd passes this value to the ad as the local extra oa_id, and the reward post
        // must carry it.
        OaidFetcher.cachedOaid = "6f1d2c3b-4a59-4e8f-9d7c-1b2a3c4d5e6f";
        turbo.rewardConfig("48767201", 1, 1, "48767302", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The user id and data are stored in the prefs and the local extra, and are checked again
        // in the reward post.
        RewardVideoAdEx reward = SdkInitializer.createRewardAd(activity, "48767201", "request-7", "payload");
        reward.setAdListener(rewardHandler());

        reward.load();
        await(() -> events.contains("onLoaded"));
        reward.show(activity);
        await(() -> events.contains("onPlayStarted"));
        // Waits until the reward config has been applied, then plays the video to its close.
        await(() -> RewardConfig.initFlag == 1);
        play();
        await(() -> events.contains("onVideoClosed"));

        // The reward post goes to the v2 URL with the placement appended.
        JSONObject posted = report("/ad/reward/v2/48767201");
        assertEquals("request-7", posted.getString("user_id"));
        assertEquals("payload", posted.getString("user_custom_data"));
        assertEquals(8, posted.getIntValue("network_id"));
        assertEquals("6f1d2c3b-4a59-4e8f-9d7c-1b2a3c4d5e6f", posted.getString("oa_id"));
        // The reward must be granted before the video closes.
        assertTrue(events.indexOf("onRewardGranted") < events.indexOf("onVideoClosed"));
        // One show: one report and one play toward the interstitial's gap.
        report("/ad/reward/show");
        // A single show gives exactly one show report and raises the play counter under
        // rewardTimesKey from 0 to 1; the interstitial must then be on screen.
        assertEquals(1, turbo.reports("/ad/reward/show").size());
        assertEquals(1, PrefsUtil.getInt(RewardConfig.rewardTimesKey, 0));
        assertTrue(showsAd(adScreen().getWindow().getDecorView()));
    }
}
