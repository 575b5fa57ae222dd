package com.FenroTix.io.appsetup;

import static com.engine.turbo.HostRuns.await;
import static com.engine.turbo.HostRuns.showsAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.anythink.core.common.PlacementTable;
import com.engine.turbo.HostRuns;

import host.BackendServer;
import host.backend.TurboAds;

import io.dcloud.feature.sdk.DCUniMPActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1's ad part: the start's splash ad through the host and KAdSplashAdapter, reported to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TurboSplashAdTest {
    @Rule
    public final BackendServer backend = new BackendServer();
    private TurboAds turbo;

    @Before
    public void setUp() throws Exception {
        FreshApp.reset();
        turbo = backend.handler(TurboAds.class);
        // Consent given, each permission group answered before, and the device has an OAID.
        RuntimeEnvironment.getApplication().getSharedPreferences("qsh_privacy_consent", 0)
                .edit().putString("accepted_version", "5").commit();
        SharedPreferences.Editor handled = RuntimeEnvironment.getApplication()
                .getSharedPreferences("qsh_startup_permission_gate", 0).edit();
        for (StartupPermissionPolicy.Group group : StartupPermissionPolicy.Group.values()) {
            handled.putBoolean(StartupPermissionGate.systemHandledKey(group), true);
        }
        handled.commit();
        OaidFetcher.cachedOaid = "6f1d2c3b-4a59-4e8f-9d7c-1b2a3c4d5e6f";
    }

    @After
    public void tearDown() {
        System.clearProperty(PlacementTable.PROPERTY);
    }

    /** Runs the clock in steps until the main program's screen is started, and returns its intent. */
    private Intent runUntilMainOpens() throws Exception {
        for (int step = 0; step < 600; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && DCUniMPActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("the main program did not open");
    }

    @Test
    public void splashAdShowsInTheContainerIsReportedAndItsDismissOpensTheMainProgramOncePerProcess() throws Exception {
        TurboSplashActivity splash = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();

        await(() -> showsAd(splash.splashContainer));
        await(() -> turbo.reports("/ad/splash/show").size() == 1);
        assertEquals(1, turbo.reports("/ad/splash/request").size());
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", turbo.reports("/ad/splash/show").get(0).getString("placementId"));
        assertEquals("__UNI__D2670A3", runUntilMainOpens().getStringExtra("appid"));

        // A second start in the same process: the frequency policy skips the ad.
        TurboSplashActivity again = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();
        HostRuns.play();
        assertNull(again.config);
        assertFalse(showsAd(again.splashContainer));
        assertEquals(1, turbo.reports("/ad/splash/request").size());
    }

    @Test
    public void aFailingSplashEntryIsReportedAndTheMainProgramOpensAfterTheLoadFailure() throws Exception {
        HostRuns.useTable("{\"YOUR_SPLASH_PLACEMENT_ID\": [{\"adapter\": \"com.engine.turbo.k.KAdSplashAdapter\","
                + " \"server\": {\"app_id\": \"530000001\"}}]}");
        TurboSplashActivity splash = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();

        await(() -> turbo.reports("/ad/error").size() == 1);
        JSONObject report = turbo.reports("/ad/error").get(0);
        assertEquals(1, report.getIntValue("type"));
        assertEquals("onSplashAdError", report.getString("errorMethod"));
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", report.getString("placementId"));
        assertTrue(report.getString("message"), report.getString("message").contains("KAd appid or unitId is empty."));
        assertTrue(splash.finished.get());
        assertEquals("__UNI__D2670A3", runUntilMainOpens().getStringExtra("appid"));
        assertTrue(turbo.reports("/ad/splash/request").isEmpty());
    }
}
