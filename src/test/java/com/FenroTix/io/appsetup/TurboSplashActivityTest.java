/*
 * Runs the launcher activity under Robolectric, from the consent dialog through the permission
 * groups and the splash ad to the start of the main mini-program. MiniPrograms.runUntilMainOpens
 * advances the app, answers each permission request with the given result, records what was asked
 * and returns the intent that opens the main program. One test declines consent, and another makes
 * the bundled package install fail once so that the retry path runs.
 */
package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import turbo.ads.AppConfig;

/** Start and splash, from the launcher activity to the main mini-program. */
@RunWith(RobolectricTestRunner.class)
public class TurboSplashActivityTest {
    /**
     * Filled by runUntilMainOpens with one entry per permission request, holding that request's
     * permissions joined by commas.
     */
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() {
        FreshApp.reset();
        // Cleared so that the check after the run sees the placement loaded in this test.
        AppConfig.splashPlacement = null;
    }

    @Test
    public void acceptedConsentAsksEachGroupOnceThenLoadsTheSplashAdAndOpensTheMainProgram() throws Exception {
        // The device answers an OAID, so the ad SDK may start and the splash placement loads.
        OaidFetcher.cachedOaid = "6f1d2c3b-4a59-4e8f-9d7c-1b2a3c4d5e6f";
        // setup runs the whole start, after which the consent dialog is the latest one shown.
        TurboSplashActivity splash = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Every request is denied, yet each group is asked only once and the start still reaches
        // the main program.
        Intent main = MiniPrograms.runUntilMainOpens(splash, PackageManager.PERMISSION_DENIED, asked);

        assertEquals(Arrays.asList(
                "android.permission.ACCESS_FINE_LOCATION,android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA",
                "android.permission.READ_MEDIA_IMAGES"), asked);
        // The splash placement is loaded because an OAID was already cached.
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", AppConfig.splashPlacement);
        assertEquals("__UNI__D2670A3", main.getStringExtra("appid"));
        assertEquals("pages/index/index", main.getStringExtra("path"));
        assertTrue(DCUniMPSDK.getInstance().isExistsApp("__UNI__D2670A3"));
        assertTrue(PrivacyDialogs.hasAcceptedConsent(splash));
    }

    @Test
    public void decliningConsentClosesTheApp() {
        TurboSplashActivity splash = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the finish posted by the decline take effect.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        // Declining starts no activity and stores no consent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!PrivacyDialogs.hasAcceptedConsent(splash));
    }

    @Test
    public void aFailedInstallOffersRetryAndTheRetryOpensTheMainProgram() throws Exception {
        // Stores consent and permission answers, so the start goes straight to installing the main
        // program.
        MiniPrograms.consentAndPermissionsAnswered();
        // A directory where the bundled package is copied makes the install fail once.
        File blocker = new File(RuntimeEnvironment.getApplication().getCacheDir(), "__UNI__D2670A3-bundled.wgt");
        // A directory at the copy target makes the copy fail until it is removed.
        assertTrue(blocker.mkdirs());
        TurboSplashActivity splash = Robolectric.buildActivity(TurboSplashActivity.class).setup().get();

        AlertDialog error = null;
        // Up to 400 rounds of 100 ms, stopping at the first dialog that is showing.
        for (int step = 0; step < 400 && error == null; step++) {
            MiniPrograms.idle(100);
            AlertDialog latest = (AlertDialog) ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()) error = latest;
        }
        assertNotNull(error);
        assertEquals("启动失败", shadowOf(error).getTitle().toString());
        assertEquals("退出", error.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Removing the blocker before pressing retry lets the second install succeed and the start
        // goes on to the main program.
        blocker.delete();
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("__UNI__D2670A3", MiniPrograms.runUntilMainOpens(splash, PackageManager.PERMISSION_GRANTED, asked).getStringExtra("appid"));
    }
}
