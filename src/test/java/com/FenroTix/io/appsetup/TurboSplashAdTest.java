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

import com.anythink.core.common.PlacementTable;
import com.engine.turbo.HostRuns;

import io.dcloud.feature.sdk.DCUniMPActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import turbo.ads.ApiConfig;
import turbo.ads.SdkInitializer;

/** J1's ad part: the start's splash ad through the host and KAdSplashAdapter, reported to a local Turbo server. */
@RunWith(RobolectricTestRunner.class)
public class TurboSplashAdTest {
    private static final String TURBO_BASE = ApiConfig.baseUrl;

    private final MockWebServer server = new MockWebServer();
    /** "METHOD path body" of each request, in arrival order. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        FreshApp.reset();
        SdkInitializer.lifecycleRegistered = false;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
                return new MockResponse().setBody("{\"code\":0}");
            }
        });
        server.start();
        ApiConfig.baseUrl = server.url("/turbo").toString();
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
    public void tearDown() throws Exception {
        server.shutdown();
        ApiConfig.baseUrl = TURBO_BASE;
        System.clearProperty(PlacementTable.PROPERTY);
    }

    private long count(String prefix) {
        synchronized (requests) {
            return requests.stream().filter(request -> request.startsWith(prefix)).count();
        }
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
        await(() -> count("POST /turbo/ad/splash/show") == 1);
        assertEquals(1, count("POST /turbo/ad/splash/request"));
        assertTrue(String.valueOf(requests).contains("\"placementId\":\"YOUR_SPLASH_PLACEMENT_ID\""));
        assertEquals("__UNI__D2670A3", runUntilMainOpens().getStringExtra("appid"));

        // A second start in the same process: the frequency policy skips the ad.
        TurboSplashActivity again = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();
        HostRuns.play();
        assertNull(again.config);
        assertFalse(showsAd(again.splashContainer));
        assertEquals(1, count("POST /turbo/ad/splash/request"));
    }

    @Test
    public void aFailingSplashEntryIsReportedAndTheMainProgramOpensAfterTheLoadFailure() throws Exception {
        HostRuns.useTable("{\"YOUR_SPLASH_PLACEMENT_ID\": [{\"adapter\": \"com.engine.turbo.k.KAdSplashAdapter\","
                + " \"server\": {\"app_id\": \"530000001\"}}]}");
        TurboSplashActivity splash = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();

        await(() -> count("POST /turbo/ad/error") == 1);
        assertTrue(splash.finished.get());
        assertEquals("__UNI__D2670A3", runUntilMainOpens().getStringExtra("appid"));
        assertEquals(0, count("POST /turbo/ad/splash/request"));
    }
}
