/*
 * Drives the app's network adapters end to end through the AnyThink ad objects under Robolectric,
 * which pick adapters from a placement table. Each test hooks a recording proxy from
 * HostRuns.Events to the ad's listener and loads the ad. HostRuns.await then spins the main looper
 * until a callback shows up, and play pushes the looper clock through a splash or video. useTable
 * and the kwad.ecpm system property change which adapters load and how they bid, so tearDown
 * clears both after every test.
 */
package com.engine.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.engine.turbo.HostRuns.adScreen;
import static com.engine.turbo.HostRuns.await;
import static com.engine.turbo.HostRuns.play;
import static com.engine.turbo.HostRuns.useTable;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.PlacementTable;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.engine.turbo.HostRuns.Events;
import com.engine.turbo.k.KAdSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's network adapters driven by the mediation host stand-in from its placement table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdaptersThroughHostTest {

    /**
     * A set-up activity is resumed, so ads can be shown from it.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // Without this, a table written by useTable would stay in force for later tests.
        System.clearProperty(PlacementTable.PROPERTY);
        System.clearProperty("kwad.ecpm");
    }

    /**
     * Loads a rewarded placement and, only if it loaded, shows it and plays it to its close. On a
     * failed load the events are returned as they are, so callers can read the failure argument.
     */
    Events loadReward(String placementId) throws InterruptedException {
        Events events = new Events();
        ATRewardVideoAd ad = new ATRewardVideoAd(activity, placementId);
        ad.setAdListener(events.listener(ATRewardVideoListener.class));
        ad.load();
        // Waiting on either outcome lets a failed load get past this wait instead of tripping the
        // assertion inside await.
        await(() -> events.names.contains("onRewardedVideoAdLoaded") || events.names.contains("onRewardedVideoAdFailed"));
        if (events.names.contains("onRewardedVideoAdLoaded")) {
            assertTrue(ad.isAdReady());
            ad.show(activity);
            await(() -> events.names.contains("onRewardedVideoAdPlayStart"));
            // play moves the looper clock three seconds, so the video can reach its end and close.
            play();
            await(() -> events.names.contains("onRewardedVideoAdClosed"));
        }
        return events;
    }

    @Test
    public void tencentRewardOutbidsKuaishouThenPlaysRewardsAndCloses() throws Exception {
        Events events = loadReward("48767201");

        // With no kwad.ecpm set, the default table's placement plays an ad from the network named
        // customG.
        assertEquals("customG", ((ATAdInfo) events.arg("onRewardedVideoAdPlayStart")).getNetworkName());
        // indexOf compares positions in the recorded calls, so the reward must come before the
        // close.
        assertTrue(events.names.indexOf("onReward") < events.names.indexOf("onRewardedVideoAdClosed"));
        assertTrue(events.names.contains("onRewardedVideoAdPlayEnd"));
    }

    @Test
    public void kuaishouRewardWinsWithHigherEcpmThenPlaysRewardsAndCloses() throws Exception {
        // Setting this property to 2000 makes the customK network win the same placement, as the
        // assertions below show.
        System.setProperty("kwad.ecpm", "2000");

        Events events = loadReward("48767201");

        assertEquals("customK", ((ATAdInfo) events.arg("onReward")).getNetworkName());
        assertTrue(events.names.indexOf("onRewardedVideoAdPlayEnd") < events.names.indexOf("onRewardedVideoAdClosed"));
        // Winning with customK also leaves its SDK manager initialized.
        assertTrue(KAdSdkManager.getInstance().initialized);
    }

    @Test
    public void kuaishouSplashBidsShowsInContainerAndDismisses() throws Exception {
        Events events = new Events();
        ATSplashAd splash = new ATSplashAd(activity, "YOUR_SPLASH_PLACEMENT_ID", events.listener(ATSplashAdListener.class));
        splash.loadAd();
        await(() -> events.names.contains("onAdLoaded"));
        // The container is made the activity's content before show, so the splash goes into an
        // attached view.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        splash.show(activity, container);
        await(() -> events.names.contains("onAdShow"));
        // The splash adds exactly one view to the container.
        assertEquals(1, container.getChildCount());
        play();

        assertTrue(events.names.contains("onAdDismiss"));
        assertEquals("1001", ((ATAdInfo) events.arg("onAdDismiss")).getAdsourceId());
        // The second onAdDismiss argument is the splash extra info; its dismiss type is expected
        // to be 0 after playing to the end.
        assertEquals(0, ((ATSplashAdExtraInfo) events.args.get("onAdDismiss")[1]).getDismissType());
    }

    @Test
    public void kuaishouInterstitialLoadsShowsAndCloses() throws Exception {
        Events events = new Events();
        ATInterstitial interstitial = new ATInterstitial(activity, "48767301");
        interstitial.setAdListener(events.listener(ATInterstitialListener.class));
        interstitial.load();
        await(() -> events.names.contains("onInterstitialAdLoaded"));

        interstitial.show(activity);
        // The interstitial opens its own activity; adScreen waits for that start and builds the
        // activity, so its views can be clicked.
        Activity screen = adScreen();
        await(() -> events.names.contains("onInterstitialAdShow"));
        // Clicks the text view carrying that label in the ad screen's decor view; the click must
        // both report onInterstitialAdClose and finish the screen.
        HostRuns.findText(screen.getWindow().getDecorView(), "关闭").performClick();

        assertTrue(events.names.contains("onInterstitialAdClose"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingOrNonNumericUnitIdsFailTheLoad() throws Exception {
        // Three placements: k and g give only an app_id, and i gives a unit_id that is not a
        // number.
        useTable("{\"k\": [{\"adapter\": \"com.engine.turbo.k.KAdRewardAdapter\", \"server\": {\"app_id\": \"530000001\"}}],"
                + " \"g\": [{\"adapter\": \"com.engine.turbo.g.GAdRewardAdapter\", \"server\": {\"app_id\": \"1200000001\"}}],"
                + " \"i\": [{\"adapter\": \"com.engine.turbo.k.KAdInterstitialAdapter\", \"server\": {\"app_id\": \"530000001\", \"unit_id\": \"unit-a\"}}]}");

        // toString of the first failure argument holds the platform code checked below.
        String kError = loadReward("k").arg("onRewardedVideoAdFailed").toString();
        String gError = loadReward("g").arg("onRewardedVideoAdFailed").toString();

        // The error text is the assertion message, so a failure shows the whole error.
        assertTrue(kError, kError.contains("platformCode:[ 65331 ]"));
        assertTrue(gError, gError.contains("platformCode:[ 65321 ]"));

        // A unit id that is no number fails at once, before the host's timeout.
        Events events = new Events();
        ATInterstitial interstitial = new ATInterstitial(activity, "i");
        interstitial.setAdListener(events.listener(ATInterstitialListener.class));
        interstitial.load();
        await(() -> events.names.contains("onInterstitialAdLoadFail"));
    }

    @Test
    public void failedBidIsAnsweredToTheBiddingListenerSoTheWaterfallGoesOnAtOnce() throws Exception {
        // Placement r lists a bidding entry with no unit_id, then a waterfall entry with a numeric
        // one; the load must still succeed through the second entry.
        useTable("{\"r\": [{\"adapter\": \"com.engine.turbo.k.KAdRewardAdapter\", \"bidding\": true, \"server\": {\"app_id\": \"530000001\"}},"
                + " {\"adapter\": \"com.engine.turbo.k.KAdRewardAdapter\", \"server\": {\"app_id\": \"530000001\", \"unit_id\": \"5300000201\"}}]}");
        Events events = new Events();
        ATRewardVideoAd ad = new ATRewardVideoAd(activity, "r");
        ad.setAdListener(events.listener(ATRewardVideoListener.class));

        ad.load();
        await(() -> events.names.contains("onRewardedVideoAdLoaded"));

        // No onRewardedVideoAdFailed means the failed bid did not end the load.
        assertFalse(events.names.contains("onRewardedVideoAdFailed"));
    }
}
