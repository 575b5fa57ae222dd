/*
 * Runs the splash ad of a repeat start through the mediation host and KAdSplashAdapter, and checks
 * the reports sent to the TurboAds handler of the backend. The StartedBefore application stores
 * consent and permission answers before QshApplication starts, so the launcher skips straight to
 * the ad. One test shows the ad, reports it and opens the main program, and a second start in the
 * same process then skips the ad. The other test makes the splash entry fail and expects an error
 * report and the main program anyway.
 */
package com.FenroTix.io.appsetup;

import static com.engine.turbo.HostRuns.await;
import static com.engine.turbo.HostRuns.showsAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.anythink.core.common.PlacementTable;
import com.engine.turbo.HostRuns;

import host.BackendServer;
import host.backend.TurboAds;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start's splash ad through the host and KAdSplashAdapter, reported to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TurboSplashAdTest.StartedBefore.class)
public class TurboSplashAdTest {
    /** A new process after an earlier start stored consent and each permission group's answer; no OAID is cached yet. */
    public static class StartedBefore extends QshApplication {
        @Override
        public void onCreate() {
            // The reset comes before storing the answers and super.onCreate comes last, so the
            // Application starts with the answers already in place.
            FreshApp.reset();
            MiniPrograms.consentAndPermissionsAnswered();
            super.onCreate();
        }
    }

    @Rule
    public final BackendServer backend = new BackendServer();
    /**
     * Records the reports the app posts, grouped by path, for the assertions.
     */
    private TurboAds turbo;

    @Before
    public void setUp() throws Exception {
        turbo = backend.handler(TurboAds.class);
    }

    @After
    public void tearDown() {
        // Clears the placement table that useTable leaves as a system property, so the next test
        // uses the default one.
        System.clearProperty(PlacementTable.PROPERTY);
    }

    @Test
    public void splashAdShowsInTheContainerIsReportedAndItsDismissOpensTheMainProgramOncePerProcess() throws Exception {
        TurboSplashActivity splash = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();

        // Both waits come from HostRuns: the ad is drawn in the activity's container, then exactly
        // one show report arrives.
        await(() -> showsAd(splash.splashContainer));
        await(() -> turbo.reports("/ad/splash/show").size() == 1);
        assertEquals(1, turbo.reports("/ad/splash/request").size());
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", turbo.reports("/ad/splash/show").get(0).getString("placementId"));
        // The Application warmed the device's OAID, and the reports carry it.
        assertFalse(OaidFetcher.currentOaid().isEmpty());
        // The request and show reports both carry the OAID the Application fetched as deviceId.
        assertEquals(OaidFetcher.currentOaid(), turbo.reports("/ad/splash/request").get(0).getString("deviceId"));
        assertEquals(OaidFetcher.currentOaid(), turbo.reports("/ad/splash/show").get(0).getString("deviceId"));
        assertEquals("__UNI__D2670A3", MiniPrograms.runUntilMainOpens(splash, PackageManager.PERMISSION_GRANTED, new ArrayList<>()).getStringExtra("appid"));

        // A second start in the same process: the frequency policy skips the ad.
        TurboSplashActivity again = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();
        // Lets the second start run its pending work. A null config and an empty container show
        // that no placement was loaded, and the request count staying at one shows that nothing
        // was asked for.
        HostRuns.play();
        assertNull(again.config);
        assertFalse(showsAd(again.splashContainer));
        assertEquals(1, turbo.reports("/ad/splash/request").size());
    }

    @Test
    public void aFailingSplashEntryIsReportedAndTheMainProgramOpensAfterTheLoadFailure() throws Exception {
        // The placement's only entry is a KAd splash adapter whose load fails for an empty app id
        // or unit id.
        HostRuns.useTable("{\"YOUR_SPLASH_PLACEMENT_ID\": [{\"adapter\": \"com.engine.turbo.k.KAdSplashAdapter\","
                + " \"server\": {\"app_id\": \"530000001\"}}]}");
        TurboSplashActivity splash = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();

        await(() -> turbo.reports("/ad/error").size() == 1);
        JSONObject report = turbo.reports("/ad/error").get(0);
        // The error report carries type 1, the failing callback, the placement and the adapter's
        // message.
        assertEquals(1, report.getIntValue("type"));
        assertEquals("onSplashAdError", report.getString("errorMethod"));
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", report.getString("placementId"));
        assertTrue(report.getString("message"), report.getString("message").contains("KAd appid or unitId is empty."));
        // The splash has finished after the failure, and the main program still opens.
        assertTrue(splash.finished.get());
        assertEquals("__UNI__D2670A3", MiniPrograms.runUntilMainOpens(splash, PackageManager.PERMISSION_GRANTED, new ArrayList<>()).getStringExtra("appid"));
        // The failed entry sends no request report, only the error report.
        assertTrue(turbo.reports("/ad/splash/request").isEmpty());
    }
}
