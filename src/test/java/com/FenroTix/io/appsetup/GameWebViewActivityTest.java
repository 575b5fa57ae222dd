/*
 * End-to-end tests of the game page. The main mini program's game.open event goes through the SDK
 * to the host, which asks the BackendServer rule for the entry config and starts
 * GameWebViewActivity. The test then plays the page's side by posting JSON messages to the
 * GameHost object from a PageFrame. Replies and pushed events collect in the frame's received
 * list, so most steps post a message and then pump the main looper until a reply with the same id
 * appears. setUp gives each test a configured host and a logged-in session; tests then remove
 * consent, change the base URL, replace or clear the session, or close the backend to reach each
 * refusal.
 */
package com.FenroTix.io.appsetup;

import static com.FenroTix.io.appsetup.MiniPrograms.AIGC;
import static com.FenroTix.io.appsetup.MiniPrograms.MAIN;
import static com.FenroTix.io.appsetup.MiniPrograms.json;
import static com.FenroTix.io.appsetup.MiniPrograms.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.webkit.WebViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import host.BackendServer;

import io.dcloud.feature.sdk.DCUniMPSDK;
import host.backend.EnergyGame;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game page, opened by the main program against the backend stand-in, and its GameHost bridge. */
@RunWith(RobolectricTestRunner.class)
public class GameWebViewActivityTest {
    /**
     * The test expects the activity to load this URL, and loadPage reports it as the started page.
     */
    private static final String PAGE_URL = "https://game.host.example/supercomputing/index.html";

    /**
     * JUnit creates a fresh test instance per test, so each test gets its own server and request
     * log through this rule.
     */
    @Rule
    public final BackendServer backend = new BackendServer();

    @Before
    public void setUp() {
        // Starts the main program and configures the host. Clearing queued activity intents
        // afterwards leaves startedGame to find only the game's intent.
        MiniPrograms.startMainAndConfigureHost();
        // The program's screen is not needed here.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(send(MAIN, "auth.setSession", json("token", "token-1", "refreshToken", "refresh-1",
                "expiresTime", "1900000000")).getBooleanValue("isLogin"));
    }

    @Test
    public void theMainProgramOpensTheGameAndThePageUsesEveryBridgeMethod() {
        // The open answer is read only after the activity has started, because the host replies
        // through the callback and not on return.
        AtomicReference<Object> opened = sendAsync(MAIN, "game.open", json("entryCode", "SUPER_COMPUTE", "sceneCode", "ENERGY_HOME"));
        GameWebViewActivity game = startedGame();
        assertEquals("{\"ok\":true}", JSON.toJSONString(opened.get()));
        RecordedRequest lookup = backend.requests().get(0);
        // The entry-config lookup is the first request the host makes, carrying the scene and app
        // parameters in the query and the tenant in a header.
        assertEquals("/app-api/app/entry-configs?appKey=YOUR_APP_KEY&sceneCode=ENERGY_HOME&platform=2&versionCode=509", lookup.getPath());
        assertEquals("1", lookup.getHeader("tenant-id"));
        assertEquals(PAGE_URL, shadowOf(game.webView).getLastLoadedUrl());
        int bars = game.getWindow().getDecorView().getSystemUiVisibility();
        // Only the two bar flags are masked and compared, so other visibility bits set by the
        // activity don't affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                bars & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        // A second open while the page is up is answered at once with GAME_ALREADY_OPEN.
        JSONObject second = send(MAIN, "game.open", json("entryCode", "SUPER_COMPUTE", "sceneCode", "ENERGY_HOME"));
        assertEquals("GAME_ALREADY_OPEN", second.getString("code"));
        assertEquals("通信页面正在关闭，请稍后重试", second.getString("message"));

        WebViewCompat.PageFrame page = loadPage(game);
        JSONObject context = call(page, "game.getContext", new JSONObject());
        assertEquals("java-rest", context.getJSONObject("result").getString("transport"));
        assertEquals("1", context.getJSONObject("result").getString("tenantId"));
        assertEquals(GameWebViewActivity.currentSessionId, context.getJSONObject("result").getString("sessionId"));
        // The context carries the session id but never the token; the host adds the token itself
        // when it forwards requests.
        assertFalse(context.toJSONString().contains("token-1"));

        JSONObject got = call(page, "game.request", json("method", "GET", "path", "/energy/super-compute/round",
                "query", json("seat", "A1")));
        assertEquals(200, got.getJSONObject("result").getIntValue("status"));
        JSONObject data = got.getJSONObject("result").getJSONObject("body").getJSONObject("data");
        assertEquals(1, data.getIntValue("round"));
        assertEquals("A1", data.getJSONObject("query").getString("seat"));
        // The newest recorded request is the GET forwarded for the page, and it must carry the
        // session's bearer token.
        RecordedRequest proxied = backend.requests().get(backend.requests().size() - 1);
        assertEquals("Bearer token-1", proxied.getHeader("Authorization"));

        assertEquals("{}", call(page, "game.subscribe", new JSONObject()).getJSONObject("result").toJSONString());
        EnergyGame energy = backend.handler(EnergyGame.class);
        // The POST is sent only after the backend has registered one socket, so the round change
        // it causes can reach this page.
        await(() -> energy.sockets.size() == 1);
        JSONObject posted = call(page, "game.request", json("method", "POST", "path", "/energy/super-compute/contribute",
                "body", json("power", 3)));
        assertEquals(2, posted.getJSONObject("result").getJSONObject("body").getJSONObject("data").getIntValue("round"));
        // Five messages: the replies to getContext, GET, subscribe and POST, plus one pushed
        // event.
        await(() -> page.received.size() == 5);
        // The socket's event may come before or after the POST's answer.
        JSONObject event = JSON.parseObject(page.received.stream().filter(text -> text.contains("\"event\"")).findFirst().orElse("{}"));
        assertEquals("game.roundChanged", event.getString("event"));
        assertEquals(2, JSON.parseObject(event.getString("payload")).getIntValue("round"));

        // No reply is awaited; posting close finishes the activity before post returns.
        page.post("GameHost", message("game.close", new JSONObject()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void theBridgeRefusesOtherPathsReplayedIdsBadShapesAndUnknownMethods() {
        sendAsync(MAIN, "game.open", json("entryCode", "SUPER_COMPUTE", "sceneCode", "ENERGY_HOME"));
        GameWebViewActivity game = startedGame();
        WebViewCompat.PageFrame page = loadPage(game);

        // Requests outside the energy prefix, a path climbing out with "..", a POST without a
        // body, and extra params are all refused with INVALID_REQUEST; an unknown method gets
        // METHOD_NOT_ALLOWED.
        assertEquals("INVALID_REQUEST", errorOf(call(page, "game.request", json("method", "GET", "path", "/admin/users"))));
        assertEquals("INVALID_REQUEST", errorOf(call(page, "game.request", json("method", "GET", "path", "/energy/../admin"))));
        assertEquals("INVALID_REQUEST", errorOf(call(page, "game.request", json("method", "POST", "path", "/energy/x"))));
        assertEquals("INVALID_REQUEST", errorOf(call(page, "game.getContext", json("extra", 1))));
        assertEquals("METHOD_NOT_ALLOWED", errorOf(call(page, "game.pay", new JSONObject())));

        String id = UUID.randomUUID().toString();
        // Built by hand because message() always writes v 1; version 2 is refused. Its reply is
        // the newest message received.
        JSONObject bad = json("v", 2, "id", id, "method", "game.getContext", "params", new JSONObject());
        assertTrue(page.post("GameHost", bad.toJSONString()));
        assertEquals("INVALID_REQUEST", errorOf(JSON.parseObject(page.received.get(page.received.size() - 1))));

        // Reposting this exact text, same id included, must add nothing to received.
        String getContext = json("v", 1, "id", UUID.randomUUID().toString(), "method", "game.getContext",
                "params", new JSONObject()).toJSONString();
        page.post("GameHost", getContext);
        int replies = page.received.size();
        page.post("GameHost", getContext);
        assertEquals(replies, page.received.size());

        // Another origin has no GameHost object; a subframe of the game's origin is ignored.
        assertFalse(new WebViewCompat.PageFrame(game.webView, "https://evil.example", true).post("GameHost", getContext));
        WebViewCompat.PageFrame subframe = new WebViewCompat.PageFrame(game.webView, "https://game.host.example", false);
        subframe.post("GameHost", message("game.getContext", new JSONObject()));
        assertTrue(subframe.received.isEmpty());

        // A backend that is gone fails the request.
        backend.close();
        assertEquals("REQUEST_FAILED", errorOf(call(page, "game.request", json("method", "GET", "path", "/energy/round"))));
    }

    @Test
    public void openIsRefusedForBadRequestsOtherCallersNoConsentAnotherBaseOrNoLogin() {
        JSONObject request = json("entryCode", "SUPER_COMPUTE", "sceneCode", "ENERGY_HOME");
        // The request the test reuses is valid; an extra key makes it INVALID_REQUEST.
        assertEquals("INVALID_REQUEST", send(MAIN, "game.open", json("entryCode", "SUPER_COMPUTE",
                "sceneCode", "ENERGY_HOME", "extra", 1)).getString("code"));
        // Once the aigc module is open, game.open sent from it is refused because only the main
        // program may open the game.
        assertTrue(send(MAIN, "module.open", json("moduleId", "aigc")).getBooleanValue("ok"));
        assertEquals("FORBIDDEN_CALLER", send(AIGC, "game.open", request).getString("code"));
        // cancelOpen with a launchId is refused; the accepted form, used later, has empty params.
        assertEquals("INVALID_REQUEST", send(MAIN, "webview.cancelOpen", json("launchId", "x")).getString("code"));

        // Clearing consent gives PRIVACY_REQUIRED, and the next line stores the accepted version
        // again so later checks reach their own rule.
        RuntimeEnvironment.getApplication().getSharedPreferences("qsh_privacy_consent", 0).edit().clear().commit();
        assertEquals("PRIVACY_REQUIRED", send(MAIN, "game.open", request).getString("code"));
        RuntimeEnvironment.getApplication().getSharedPreferences("qsh_privacy_consent", 0).edit()
                .putString("accepted_version", "5").commit();

        // A base URL other than app-api makes open answer HOST_NOT_CONFIGURED; the next configure
        // restores it.
        send(MAIN, "host.configure", json("installId", "install-0123456789abcdef",
                "apiBaseUrl", "https://api.host.example/other-api", "tenantId", 1));
        assertEquals("HOST_NOT_CONFIGURED", send(MAIN, "game.open", request).getString("code"));
        send(MAIN, "host.configure", json("installId", "install-0123456789abcdef",
                "apiBaseUrl", "https://api.host.example/app-api", "tenantId", 1));
        send(MAIN, "auth.clearSession", new JSONObject());
        JSONObject noLogin = send(MAIN, "game.open", request);
        assertEquals("AUTH_REQUIRED", noLogin.getString("code"));
        assertEquals("登录状态已变化，请重新登录后重试", noLogin.getString("message"));
        // None of these refusals reached the backend: each was decided before the entry-config
        // lookup.
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void cancelOpenEndsAPendingOpenAndASessionChangeClosesThePage() {
        AtomicReference<Object> opened = sendAsync(MAIN, "game.open", json("entryCode", "SUPER_COMPUTE", "sceneCode", "ENERGY_HOME"));
        // The cancel is sent before the looper runs, while the open is still pending; both answers
        // are then awaited.
        AtomicReference<Object> cancelled = sendAsync(MAIN, "webview.cancelOpen", new JSONObject());
        await(() -> cancelled.get() != null && opened.get() != null);
        assertEquals("{\"ok\":true}", JSON.toJSONString(cancelled.get()));
        assertEquals("OPEN_CANCELLED", ((JSONObject) opened.get()).getString("code"));
        // The cancelled open never started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // An entry code the host doesn't allow is refused with ENTRY_NOT_ALLOWED.
        assertEquals("ENTRY_NOT_ALLOWED", send(MAIN, "game.open", json("entryCode", "OTHER_GAME", "sceneCode", "ENERGY_HOME")).getString("code"));

        sendAsync(MAIN, "game.open", json("entryCode", "SUPER_COMPUTE", "sceneCode", "ENERGY_HOME"));
        GameWebViewActivity game = startedGame();
        // Replacing the session with a new token makes the open page finish.
        send(MAIN, "auth.setSession", json("token", "token-2"));
        await(game::isFinishing);
    }

    /** What the program's uni.sendNativeEvent does; the host's answer arrives in the reference. */
    private static AtomicReference<Object> sendAsync(String appId, String event, JSONObject data) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // The event name is the assertion message, so a refused send names its event.
        assertTrue(event, DCUniMPSDK.getInstance().sendEventFromUniMP(appId, event, data, answer::set));
        return answer;
    }

    /** Runs the main thread, its clock moving about as real time does, until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // The wait is capped at 1500 rounds of idle and pause, and the final check turns a timeout
        // into an AssertionError instead of letting the test go on.
        for (int step = 0; step < 1500 && !condition.getAsBoolean(); step++) {
            MiniPrograms.idle(20);
            MiniPrograms.pause();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    private GameWebViewActivity startedGame() {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other
            // activities are discarded while the loop waits for the game's.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && GameWebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                started.set(next);
            }
            return started.get() != null;
        });
        // setup drives the activity through creation to resumed with the exact intent the host
        // sent.
        return Robolectric.buildActivity(GameWebViewActivity.class, started.get()).setup().get();
    }

    /** The WebView loads the page; its main frame then talks to GameHost. */
    private static WebViewCompat.PageFrame loadPage(GameWebViewActivity game) {
        // Starting the page through the WebViewClient callback comes before the frame is made; the
        // frame belongs to the game's origin and is the main frame, the only kind the bridge
        // answers.
        shadowOf(game.webView).getWebViewClient().onPageStarted(game.webView, PAGE_URL, null);
        return new WebViewCompat.PageFrame(game.webView, "https://game.host.example", true);
    }

    private static String message(String method, JSONObject params) {
        // A fresh UUID per message lets call match its reply by id and keeps the bridge's
        // repeated-id check from dropping it.
        return json("v", 1, "id", UUID.randomUUID().toString(), "method", method, "params", params).toJSONString();
    }

    /** Posts one call and waits for its reply. */
    private static JSONObject call(WebViewCompat.PageFrame page, String method, JSONObject params) {
        String text = message(method, params);
        String id = JSON.parseObject(text).getString("id");
        assertTrue(page.post("GameHost", text));
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        await(() -> {
            // Every received text is scanned on each round, because replies and events can arrive
            // in any order and events carry no matching id.
            for (String received : page.received) {
                JSONObject candidate = JSON.parseObject(received);
                if (id.equals(candidate.getString("id"))) reply.set(candidate);
            }
            return reply.get() != null;
        });
        return reply.get();
    }

    private static String errorOf(JSONObject reply) {
        // Every refusal shares one fixed message, so only the code tells the cases apart, and that
        // code is returned.
        assertFalse(reply.getBooleanValue("ok"));
        assertEquals("游戏请求未完成", reply.getJSONObject("error").getString("message"));
        return reply.getJSONObject("error").getString("code");
    }
}
