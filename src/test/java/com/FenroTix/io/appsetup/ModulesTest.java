/*
 * Exercises the module lifecycle through SDK events and Robolectric activities. The tests cover
 * listing, opening (which installs the bundled aigc package and starts a program screen), reusing
 * a running copy, closing by event, by the screen's "×" control or by the capsule menu, and
 * refusing a bundled package whose expected hash does not match. setUp clears the intents started
 * during startup, so nextProgramScreen sees only screens the test caused. Several checks read
 * AppSession.runningModules, DCUniMPSDK.programs and NativeFeedManager sessions directly, which
 * shows that every closing path drops the running copy.
 */
package com.FenroTix.io.appsetup;

import static com.FenroTix.io.appsetup.MiniPrograms.AIGC;
import static com.FenroTix.io.appsetup.MiniPrograms.MAIN;
import static com.FenroTix.io.appsetup.MiniPrograms.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dcloud.android.widget.CapsuleLayout;
import com.engine.turbo.HostRuns;

import io.dcloud.feature.sdk.DCUniMPActivity;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Modules listed, opened, reused, closed, and switched through the capsule menu. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    /**
     * Assigned in setUp and used for intents, the cache dir and popups.
     */
    private Application app;

    @Before
    public void setUp() {
        app = MiniPrograms.startMainAndConfigureHost();
        // Skip what the start opened.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void theMainProgramListsOpensReusesAndClosesTheAigcModule() {
        // Before any open, aigc is listed but not installed; installation happens on the first
        // open.
        JSONObject before = send(MAIN, "module.list", null).getJSONArray("modules").getJSONObject(0);
        assertEquals("aigc", before.getString("id"));
        assertEquals(AIGC, before.getString("appId"));
        assertFalse(before.getBooleanValue("installed"));

        JSONObject opened = send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}"));
        assertTrue(opened.toJSONString(), opened.getBooleanValue("ok"));
        assertFalse(opened.getBooleanValue("reused"));
        // The program screen's intent carries the app id under "appid" and the start page under
        // "path".
        Intent screen = nextProgramScreen();
        assertEquals(AIGC, screen.getStringExtra("appid"));
        assertEquals("pages/index/index", screen.getStringExtra("path"));

        JSONObject listed = send(MAIN, "module.list", null).getJSONArray("modules").getJSONObject(0);
        assertTrue(listed.getBooleanValue("installed"));
        // After the first open, the list reports the bundled version: 100, "1.0.0".
        assertEquals(100, listed.getIntValue("currentVersionCode"));
        assertEquals("1.0.0", listed.getString("currentVersionName"));

        // A second open finds the running copy and reports reused.
        assertTrue(send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("reused"));
        assertEquals("MODULE_NOT_FOUND", send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"mall2\"}")).getString("code"));
        // Intents from the opens are cleared so that the next screen found is the one started by
        // closing.
        shadowOf(app).clearNextStartedActivities();

        // The module closes itself and the main program comes forward.
        assertTrue(send(AIGC, "module.close", null).getBooleanValue("ok"));
        // Closing removes AIGC from the SDK's running programs and starts the main program's
        // screen.
        assertFalse(DCUniMPSDK.getInstance().programs.containsKey(AIGC));
        assertEquals(MAIN, nextProgramScreen().getStringExtra("appid"));
        assertFalse(send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("reused"));
    }

    @Test
    public void aBundledPackageWhoseHashDiffersIsNotInstalled() {
        // The definitions are replaced by one whose expected hash is 32 zero bytes in hex, which
        // does not match the bundled asset.
        AppSession.getInstance().moduleDefinitions = Collections.singletonMap("aigc", new AppSession.ModuleDefinition(
                "aigc", "AI创作", AIGC, 100, "1.0.0", "pages/index/index", "wgt/__UNI__AIGC001.wgt", AppSession.toHex(new byte[32])));
        // The open fails with MODULE_INSTALL_FAILED, nothing is released to the SDK, and no
        // AIGC.wgt copy is left in the cache dir.
        assertEquals("MODULE_INSTALL_FAILED", send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getString("code"));
        assertFalse(DCUniMPSDK.getInstance().isExistsApp(AIGC));
        assertFalse(new File(app.getCacheDir(), AIGC + ".wgt").exists());
    }

    @Test
    public void closingAProgramThroughTheSdkForgetsItsRunningCopyAndCancelsItsFeeds() {
        assertTrue(send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("ok"));
        // The activity is built and set up from the started intent so that its window and close
        // control exist.
        ActivityController<DCUniMPActivity> screen = Robolectric.buildActivity(DCUniMPActivity.class, nextProgramScreen()).setup();
        AtomicReference<Object> feed = new AtomicReference<>();
        // A native feed request is sent from AIGC and its callback is held in feed; the callback
        // is answered later with CANCELLED once the program closes.
        assertTrue(DCUniMPSDK.getInstance().sendEventFromUniMP(AIGC, "ad.nativeFeed.show", JSON.parseObject(
                "{\"requestId\":\"feed-1\",\"viewId\":\"view-1\",\"bindingToken\":\"123e4567-e89b-12d3-a456-426614174000\","
                + "\"placementCode\":\"HOME_FEED\",\"sceneCode\":\"home\",\"pageRoute\":\"/pages/index/index\","
                + "\"position\":\"TOP\",\"moduleAppId\":\"aigc\",\"geometry\":{\"coordinateSpace\":\"SCREEN_LOGICAL_PX\","
                + "\"left\":0,\"top\":100,\"width\":360,\"height\":270,\"screenWidth\":360,\"screenHeight\":760,"
                + "\"safeLeft\":0,\"safeTop\":0,\"safeRight\":360,\"safeBottom\":760,\"revision\":1}}"), feed::set));

        // Tapping "×" and destroying the activity closes the program through the SDK instead of
        // through module.close.
        clickByText(screen.get().getWindow().getDecorView(), "×");
        screen.pause().stop().destroy();
        // Idling lets any cleanup posted to the main looper run before the checks.
        MiniPrograms.idle(100);

        assertFalse(AppSession.getInstance().runningModules.containsKey(AIGC));
        assertEquals("CANCELLED", ((JSONObject) feed.get()).getString("code"));
        // Every feed session is gone along with the cancelled callback.
        assertTrue(NativeFeedManager.getInstance().sessions.isEmpty());
        assertFalse(send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("reused"));
    }

    @Test
    public void theCapsuleMenuSwitchesFromTheMainProgramToAigcAndClosesAModule() {
        // The main program's screen is started directly from an intent with its app id, and its
        // capsule is visible.
        DCUniMPActivity main = Robolectric.buildActivity(DCUniMPActivity.class,
                new Intent(app, DCUniMPActivity.class).putExtra("appid", MAIN)).setup().get();
        assertEquals(View.VISIBLE, find(main.getWindow().getDecorView(), CapsuleLayout.class).getVisibility());

        // "AI创作" is the display name in aigc's module definition, so choosing it opens that
        // module.
        chooseInCapsuleMenu(main, "AI创作");
        Intent aigc = nextProgramScreen();
        assertEquals(AIGC, aigc.getStringExtra("appid"));

        DCUniMPActivity module = Robolectric.buildActivity(DCUniMPActivity.class, aigc).setup().get();
        // In the module's menu, this entry finishes the module's screen and removes its running
        // copy.
        chooseInCapsuleMenu(module, "云帆");
        assertTrue(module.isFinishing());
        assertFalse(AppSession.getInstance().runningModules.containsKey(AIGC));
    }

    @Test
    public void theCapsuleIsHiddenForThePlaceholderProgramOnly() throws Exception {
        // A minimal wgt holding only a manifest with the placeholder id; the release callback is
        // expected to report code 1.
        File wgt = new File(app.getCacheDir(), "placeholder.wgt");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(wgt))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"id\":\"__UNI__XXXXXXX\",\"name\":\"模板\"}".getBytes(StandardCharsets.UTF_8));
        }
        UniMPReleaseConfiguration release = new UniMPReleaseConfiguration();
        release.wgtPath = wgt.getPath();
        DCUniMPSDK.getInstance().releaseWgtToRunPath("__UNI__XXXXXXX", release, (code, message) -> assertEquals(1, code));
        DCUniMPSDK.getInstance().openUniMP(app, "__UNI__XXXXXXX", new UniMPOpenConfiguration());

        DCUniMPActivity screen = Robolectric.buildActivity(DCUniMPActivity.class, nextProgramScreen()).setup().get();
        // For this id the capsule is GONE and the isCapsule extra is false, unlike the main
        // program's visible capsule.
        assertEquals(View.GONE, find(screen.getWindow().getDecorView(), CapsuleLayout.class).getVisibility());
        assertFalse(screen.getIntent().getBooleanExtra("isCapsule", true));
    }

    /**
     * Taps "···", idles so the popup shows, picks the entry by its text, then checks that the
     * popup closed.
     */
    private void chooseInCapsuleMenu(DCUniMPActivity screen, String choice) {
        clickByText(screen.getWindow().getDecorView(), "···");
        MiniPrograms.idle(50);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        clickByText(popup.getContentView(), choice);
        assertFalse(popup.isShowing());
    }

    private Intent nextProgramScreen() {
        // Polls up to 100 times and discards started intents that are not program screens; it
        // fails if none appears.
        for (int step = 0; step < 100; step++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && DCUniMPActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            MiniPrograms.idle(50);
            MiniPrograms.pause();
        }
        throw new AssertionError("no program screen was started");
    }

    private static void clickByText(View view, String text) {
        // HostRuns.findText searches the view tree for a TextView showing the text, and the test
        // fails if none is found.
        TextView found = HostRuns.findText(view, text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
    }

    /**
     * A depth-first search that returns the first match in pre-order, starting with the view
     * itself, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
