/*
 * Drives the native feed ad end to end from the main mini program's side: each test sends events
 * such as ad.nativeFeed.show, geometry, visibility and destroy through the SDK, as the program's
 * script would. It then checks the answer each event gets, the NativeFeedAdActivity window the
 * host starts, and the ad.nativeFeed.state events sent back to the program. The backend rule
 * serves the placement binding the host fetches by token, so host.configure has to be sent before
 * a show is accepted. The helpers share one ordered results list, and waiting is done by stepping
 * the Robolectric main looper while background work finishes.
 */
package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.engine.turbo.HostRuns;
import com.engine.turbo.tn.MKNativeAdView;

import host.BackendServer;
import host.backend.AdPlacementBindings;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The native feed ad, as the main program asks for it through its events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NativeFeedTest {
    private static final String MAIN = MiniPrograms.MAIN;
    /**
     * The binding token carried by every request; the host fetches it at
     * /app-api/app/ad-placement/bindings/ plus this value, and the test keys the fake backend's
     * binding map by "1:" plus this value, matching the tenantId of 1 that configureHost sends.
     */
    private static final String TOKEN = "123e4567-e89b-42d3-a456-426614174000";

    /**
     * Fake backend whose recorded requests the tests read and whose AdPlacementBindings handler
     * they fill.
     */
    @Rule
    public final BackendServer backend = new BackendServer();

    /**
     * Every answer send receives, in arrival order; send reads the entry at the size it saw before
     * sending, so answers from other callbacks must not land here, which is why the cancelled
     * second feed collects into its own list.
     */
    private final List<JSONObject> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        FreshApp.reset();
        // The manager is reached through getInstance, so sessions left by an earlier test are
        // cleared here; the busy refusals and the final empty-sessions check count on starting
        // with none.
        NativeFeedManager.getInstance().sessions.clear();
        OaidFetcher.cachedOaid = "6f1d2c3b-4a59-4e8f-9d7c-1b2a3c4d5e6f";
        app = MiniPrograms.startMain();
        // Drops whatever startMain launched, so the first getNextStartedActivity in show returns
        // the feed window the host starts.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void showOpensTheWindowAtThePagesRectAndLoadsTheExpressAdIntoIt() throws Exception {
        configureHost();
        ActivityController<NativeFeedAdActivity> feed = show(request("r1", "v1", "BOTTOM", geometry(1)));

        // Index 0 is the host.configure answer and index 1 the show answer, since send appends in
        // order.
        assertEquals("ACCEPTED", results.get(1).getString("code"));
        RecordedRequest binding = backend.requests().get(0);
        assertEquals("/app-api/app/ad-placement/bindings/" + TOKEN, binding.getPath());
        // The page's 320 × 240 logical area at (20, 100) becomes device pixels at the xxhdpi
        // density of 3 set by @Config: x 20 × 3 = 60, y 100 × 3 = 300, width 960, height 720.
        WindowManager.LayoutParams window = feed.get().getWindow().getAttributes();
        assertEquals(60, window.x);
        assertEquals(300, window.y);
        assertEquals(960, window.width);
        assertEquals(720, window.height);
        View adView = feed.get().getContentLayout().getChildAt(0);
        assertTrue(adView instanceof MKNativeAdView);
        assertTrue(HostRuns.showsAd(adView));
        // The first two state events are loaded then shown, and they carry configRevision 1 and
        // the request's page route.
        assertEquals("loaded", states().get(0).getString("state"));
        assertEquals("shown", states().get(1).getString("state"));
        assertEquals(1, states().get(0).getIntValue("configRevision"));
        assertEquals("/pages/index/feed", states().get(0).getString("pageRoute"));
    }

    @Test
    public void geometryMovesOnlyOnANewerRevisionAndVisibilityAndDestroyReachTheWindow() throws Exception {
        configureHost();
        // Shown at geometry revision 2 so that revision 3 below counts as newer and revision 1 as
        // older.
        ActivityController<NativeFeedAdActivity> feed = show(request("r1", "v1", "BOTTOM", geometry(2)));

        JSONObject moved = geometry(3);
        moved.put("top", 200);
        // Only the top changes, so the window moves without a reload: top 200 × 3 gives y 600.
        assertEquals("UPDATED", send("ad.nativeFeed.geometry", view("r1", "v1", "geometry", moved)).getString("code"));
        assertEquals(600, feed.get().getWindow().getAttributes().y);
        // Revision 1 is below the current 3, so the update is ignored and y stays 600 although it
        // carries top 100.
        assertEquals("STALE_IGNORED", send("ad.nativeFeed.geometry", view("r1", "v1", "geometry", geometry(1))).getString("code"));
        assertEquals(600, feed.get().getWindow().getAttributes().y);

        // Visibility toggles the window's decor view between INVISIBLE and VISIBLE without
        // finishing it.
        assertEquals("VISIBILITY_UPDATED", send("ad.nativeFeed.visibility", view("r1", "v1", "visible", false)).getString("code"));
        assertEquals(View.INVISIBLE, feed.get().getWindow().getDecorView().getVisibility());
        send("ad.nativeFeed.visibility", view("r1", "v1", "visible", true));
        assertEquals(View.VISIBLE, feed.get().getWindow().getDecorView().getVisibility());

        // A null key leaves only the two ids, which is all destroy takes; the window finishes and
        // the last state is closed with code DESTROYED.
        assertEquals("DESTROYED", send("ad.nativeFeed.destroy", view("r1", "v1", null, null)).getString("code"));
        assertTrue(feed.get().isFinishing());
        assertEquals("closed", last(states()).getString("state"));
        assertEquals("DESTROYED", last(states()).getString("code"));
    }

    @Test
    public void aSizeChangeFailsTheSession() throws Exception {
        configureHost();
        ActivityController<NativeFeedAdActivity> feed = show(request("r1", "v1", "TOP", geometry(1)));
        // Same position as revision 1 but 160 × 120 instead of 320 × 240; the host answers
        // GEOMETRY_RELOAD_REQUIRED, finishes the window and reports failed instead of resizing the
        // loaded ad.
        JSONObject smaller = geometry(2);
        smaller.put("width", 160);
        smaller.put("height", 120);

        JSONObject result = send("ad.nativeFeed.geometry", view("r1", "v1", "geometry", smaller));

        assertEquals("GEOMETRY_RELOAD_REQUIRED", result.getString("code"));
        assertTrue(feed.get().isFinishing());
        assertEquals("failed", last(states()).getString("state"));
        // The session was removed with the failure, so later events for the same ids find nothing.
        assertEquals("SESSION_NOT_FOUND", send("ad.nativeFeed.visibility", view("r1", "v1", "visible", true)).getString("code"));
    }

    @Test
    public void theAdsCloseButtonReportsClosedAndClosingTheProgramCancelsItsFeeds() throws Exception {
        configureHost();
        ActivityController<NativeFeedAdActivity> feed = show(request("r1", "v1", "TOP", geometry(1)));
        // Finds the close control inside the rendered ad by its text.
        View close = HostRuns.findText(feed.get().getContentLayout(), "关闭");
        assertNotNull(close);
        close.performClick();
        // Runs what the click posted to the main looper before the state it reports is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("closed", last(states()).getString("state"));
        assertEquals("USER_CLOSED", last(states()).getString("code"));
        assertTrue(feed.get().isFinishing());

        // A second feed, still waiting for its window, is cancelled when the program closes.
        List<JSONObject> pending = new ArrayList<>();
        // This feed's answer goes to its own list, so results keeps its indexes; no window is
        // built for it, so it is still pending when the program closes.
        DCUniMPSDK.getInstance().sendEventFromUniMP(MAIN, "ad.nativeFeed.show", request("r2", "v2", "TOP", geometry(1)), data -> pending.add((JSONObject) data));
        DCUniMPSDK.getInstance().programs.get(MAIN).closeUniMP();
        await(() -> !pending.isEmpty());
        assertEquals("CANCELLED", pending.get(0).getString("code"));
        // Closing the program leaves no sessions, the user-closed one and the cancelled one
        // included.
        assertTrue(NativeFeedManager.getInstance().sessions.isEmpty());
    }

    @Test
    public void aBindingTheAppCannotUseFailsTheFeed() throws Exception {
        configureHost();
        // A binding whose providerAppId differs from the one the feed accepts, valid for another
        // minute, stored under the key the host asks for.
        JSONObject binding = new JSONObject();
        binding.put("provider", "TURBO");
        binding.put("providerAppId", "99999");
        binding.put("providerPlacementId", "48767401");
        binding.put("configRevision", 1);
        binding.put("expiresAt", System.currentTimeMillis() + 60_000);
        backend.handler(AdPlacementBindings.class).bindings.put("1:" + TOKEN, binding);
        // The mismatch comes back both as the show answer and as a state event.
        assertEquals("PROVIDER_APP_MISMATCH", send("ad.nativeFeed.show", request("r1", "v1", "TOP", geometry(1))).getString("code"));
        await(() -> states().size() == 1);
        assertEquals("PROVIDER_APP_MISMATCH", states().get(0).getString("code"));

        // A self-render placement loads, but the feed shows express ads only.
        binding.put("providerAppId", "87672");
        binding.put("providerPlacementId", "48767402");
        assertEquals("ACCEPTED", send("ad.nativeFeed.show", request("r2", "v2", "TOP", geometry(1))).getString("code"));
        // The show helper is not used here because it waits for two states, and this feed reaches
        // only one, the failure.
        ActivityController<NativeFeedAdActivity> feed = Robolectric.buildActivity(
                NativeFeedAdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> states().size() == 2);
        assertEquals("failed", last(states()).getString("state"));
        assertEquals("UNSUPPORTED_NATIVE_STYLE", last(states()).getString("code"));
        assertTrue(feed.get().isFinishing());
    }

    @Test
    public void refusalsCarryTheirCodes() throws Exception {
        JSONObject forbidden = request("r1", "v1", "TOP", geometry(1));
        forbidden.put("providerPlacementId", "48767401");
        // The forbidden field is refused while the host is still unconfigured, so this check runs
        // before the host check.
        assertEquals("FORBIDDEN_FIELD", send("ad.nativeFeed.show", forbidden).getString("code"));
        assertEquals("HOST_NOT_CONFIGURED", send("ad.nativeFeed.show", request("r1", "v1", "TOP", geometry(1))).getString("code"));

        configureHost();
        JSONObject tall = geometry(1);
        tall.put("height", 320);
        // The same 320-wide area at 320 high instead of 240; that change alone makes it invalid.
        assertEquals("INVALID_GEOMETRY", send("ad.nativeFeed.show", request("r1", "v1", "TOP", tall)).getString("code"));
        JSONObject text = request("r1", "v1", "TOP", geometry(1));
        // A geometry given as text instead of an object is refused by show and by the geometry
        // event alike.
        text.put("geometry", "top");
        assertEquals("INVALID_GEOMETRY", send("ad.nativeFeed.show", text).getString("code"));
        assertEquals("INVALID_GEOMETRY", send("ad.nativeFeed.geometry", view("r1", "v1", "geometry", "top")).getString("code"));
        JSONObject child = request("r1", "v1", "TOP", geometry(1));
        // The request must come from the main program; naming another module is refused.
        child.put("moduleAppId", "aigc");
        assertEquals("CALLER_MISMATCH", send("ad.nativeFeed.show", child).getString("code"));

        // With r1 shown at TOP, a new request at TOP is POSITION_BUSY, and a new request that
        // reuses viewId v1 at another position is VIEW_BUSY.
        show(request("r1", "v1", "TOP", geometry(1)));
        assertEquals("POSITION_BUSY", send("ad.nativeFeed.show", request("r2", "v2", "TOP", geometry(1))).getString("code"));
        assertEquals("VIEW_BUSY", send("ad.nativeFeed.show", request("r2", "v1", "BOTTOM", geometry(1))).getString("code"));

        // Clearing the consent preferences withdraws privacy consent, after which a show on a free
        // position and view is refused.
        app.getSharedPreferences("qsh_privacy_consent", 0).edit().clear().commit();
        assertEquals("PRIVACY_NOT_ACCEPTED", send("ad.nativeFeed.show", request("r3", "v3", "BOTTOM", geometry(1))).getString("code"));
    }

    private void configureHost() throws Exception {
        JSONObject host = new JSONObject();
        host.put("installId", "install-0001-native-feed");
        host.put("apiBaseUrl", "https://api.host.example/app-api");
        // Tenant 1 is the prefix of the binding key used in aBindingTheAppCannotUseFailsTheFeed;
        // the answer's ok must be true or the test stops here.
        host.put("tenantId", 1);
        assertTrue(send("host.configure", host).getBooleanValue("ok"));
    }

    /** Sends the show event, opens the window the host started, and waits until the ad is shown. */
    private ActivityController<NativeFeedAdActivity> show(JSONObject request) throws Exception {
        // Counts states before the show, so the wait below ends once two more arrive, the loaded
        // and shown pair of a successful load.
        int before = states().size();
        assertEquals("ACCEPTED", send("ad.nativeFeed.show", request).getString("code"));
        // The window exists only as the intent the host started, so it is built here by hand for
        // Robolectric to run it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeFeedAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<NativeFeedAdActivity> feed = Robolectric.buildActivity(NativeFeedAdActivity.class, started).setup();
        await(() -> states().size() >= before + 2);
        return feed;
    }

    /** Sends an event as the main program's script would and waits for its answer. */
    private JSONObject send(String event, JSONObject params) throws Exception {
        int before = results.size();
        // sendEventFromUniMP must report the event as taken; the answer is the first entry added
        // after the count taken before.
        assertTrue(DCUniMPSDK.getInstance().sendEventFromUniMP(MAIN, event, params, data -> results.add((JSONObject) data)));
        await(() -> results.size() > before);
        return results.get(before);
    }

    /** Runs the main looper, 10 ms of its clock a step, until the condition holds (background threads included). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 steps of 10 ms looper time plus 10 ms real sleep, about five seconds, which
        // gives background threads time too; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The ad.nativeFeed.state events the main program received. */
    private static List<JSONObject> states() {
        List<JSONObject> states = new ArrayList<>();
        DCUniMPSDK.UniMP main = DCUniMPSDK.getInstance().programs.get(MAIN);
        // Before the program starts, or once it is no longer in programs, there are no events to
        // read.
        if (main == null) return states;
        // Iterates a copy because events can arrive while the loop runs; each state event is its
        // name, a space and a JSON body, and substring(20) drops that 20-character prefix.
        for (String event : new ArrayList<>(main.receivedEvents)) {
            if (event.startsWith("ad.nativeFeed.state ")) states.add(JSON.parseObject(event.substring(20)));
        }
        return states;
    }

    private static JSONObject last(List<JSONObject> list) {
        // Throws on an empty list, so callers wait for the states they read.
        return list.get(list.size() - 1);
    }

    /**
     * A show request from the main program with one token, placement, scene and page; tests change
     * single fields of it to reach each refusal.
     */
    private static JSONObject request(String requestId, String viewId, String position, JSONObject geometry) {
        JSONObject request = new JSONObject();
        request.put("requestId", requestId);
        request.put("viewId", viewId);
        request.put("bindingToken", TOKEN);
        request.put("placementCode", "HOME_FEED");
        request.put("sceneCode", "home");
        request.put("pageRoute", "/pages/index/feed");
        request.put("position", position);
        request.put("moduleAppId", "main");
        request.put("geometry", geometry);
        return request;
    }

    /**
     * A null key gives the bare ids that destroy uses.
     */
    private static JSONObject view(String requestId, String viewId, String key, Object value) {
        JSONObject view = new JSONObject();
        view.put("requestId", requestId);
        view.put("viewId", viewId);
        if (key != null) view.put(key, value);
        return view;
    }

    /** A 320 × 240 area at (20, 100) of a 360 × 640 screen, in logical pixels. */
    private static JSONObject geometry(long revision) {
        JSONObject geometry = new JSONObject();
        geometry.put("coordinateSpace", "SCREEN_LOGICAL_PX");
        geometry.put("left", 20);
        geometry.put("top", 100);
        geometry.put("width", 320);
        geometry.put("height", 240);
        geometry.put("screenWidth", 360);
        geometry.put("screenHeight", 640);
        geometry.put("safeLeft", 0);
        geometry.put("safeTop", 24);
        geometry.put("safeRight", 360);
        geometry.put("safeBottom", 640);
        geometry.put("revision", revision);
        return geometry;
    }
}
