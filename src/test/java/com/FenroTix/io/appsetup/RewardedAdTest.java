/*
 * Drives the rewarded-ad flow end to end under Robolectric, with the main mini-program sending
 * events through DCUniMPSDK and reading the answers its callback receives. The private await
 * helper advances the main looper in 100 ms steps and, on every step, builds any
 * RewardedAdActivity the app started, because Robolectric does not launch started activities by
 * itself. States pushed to the program as "ad.rewarded.state" events are collected from the
 * program's received events, so tests can check their order. HostRuns plays the mediated video,
 * BackendServer handlers answer attempts and hold balances, and QshDirectBridge offers a path
 * where the page creates and polls an attempt itself.
 */
package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.anythink.core.common.PlacementTable;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.engine.turbo.HostRuns;

import app.ads.RewardConfig;

import host.BackendServer;
import host.backend.RewardedAdAttempts;
import host.backend.TurboAds;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main program asks for a rewarded ad; the app runs the attempt on the backend stand-in,
 * plays the ad through the mediation host in RewardedAdActivity and answers once the server has
 * decided the reward.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    /**
     * Id of the main mini-program that every event is sent from and whose received events are read
     * back.
     */
    private static final String MAIN = MiniPrograms.MAIN;
    /**
     * Session token set by auth.setSession, sent as the bearer token in the direct request and
     * used as the key of the credited balance.
     */
    private static final String TOKEN = "session-token-0001";

    /**
     * Serves the backend for each test; handlers such as TurboAds and RewardedAdAttempts are
     * fetched by class to configure them and inspect what they received.
     */
    @Rule
    public final BackendServer backend = new BackendServer();

    private Application app;
    /**
     * Holds the last RewardedAdActivity built by createStartedAdScreen, so a test can finish or
     * destroy the screen the app opened.
     */
    private ActivityController<RewardedAdActivity> adScreen;

    /** An ad source whose video the user closes before the reward. */
    public static class ClosedEarlyAdapter extends CustomRewardVideoAdapter {
        @Override
        public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
            // Reports the load as cached at once, so the show step is reached without a network.
            mLoadListener.onAdCacheLoaded();
        }

        @Override
        public boolean isAdReady() {
            return true;
        }

        @Override
        public void show(Activity activity) {
            // Starts playback and closes straight away with no reward callback in between, which
            // the app answers as CLOSED_NO_REWARD with rewardStatus NOT_APPLICABLE.
            mImpressionListener.onRewardedVideoAdPlayStart();
            mImpressionListener.onRewardedVideoAdClosed();
        }

        @Override
        public String getNetworkName() {
            return "closedEarly";
        }

        @Override
        public String getNetworkPlacementId() {
            return "1";
        }

        @Override
        public String getNetworkSDKVersion() {
            return "1";
        }
    }

    @Before
    public void setUp() {
        FreshApp.reset();
        app = RuntimeEnvironment.getApplication();
        // The flag is reset so that the later wait for it to become 1 sees the initialisation of
        // this test's ad, not a leftover.
        RewardConfig.initFlag = 0;
        MiniPrograms.startMain();
    }

    @After
    public void tearDown() {
        // Tests that called HostRuns.useTable leave the placement table in this system property,
        // so it is cleared here before the next test.
        System.clearProperty(PlacementTable.PROPERTY);
    }

    /** Runs the main looper with its clock, creating the ad screen once asked, until the condition holds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        boolean holds = condition.getAsBoolean();
        // Up to 600 rounds of 100 ms, about a minute of looper time; the short real sleep gives
        // background threads such as HTTP calls time to finish.
        for (int i = 0; i < 600 && !holds; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            // A show request only starts an intent, so the screen has to be built here on each
            // round or the ad would never play.
            createStartedAdScreen();
            holds = condition.getAsBoolean();
        }
        assertTrue(holds);
    }

    /** The main program sends an event, as its script would, and gets the answer (an ad plays through). */
    private JSONObject send(String event, JSONObject params) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        // The call returns false when the event is not accepted; the callback stores the answer
        // object, and the wait ends when it is set.
        assertTrue(DCUniMPSDK.getInstance().sendEventFromUniMP(MAIN, event, params, answer::set));
        await(() -> answer.get() != null);
        return (JSONObject) answer.get();
    }

    private void configureAndLogIn() throws InterruptedException {
        assertTrue(send("host.configure", JSON.parseObject("{\"installId\":\"install-0000000001\","
                + "\"apiBaseUrl\":\"https://api.host.example/app-api\",\"tenantId\":1}")).getBooleanValue("ok"));
        assertTrue(send("auth.setSession", JSON.parseObject("{\"token\":\"" + TOKEN + "\"}")).getBooleanValue("isLogin"));
    }

    private static JSONObject show(String requestId) {
        JSONObject params = new JSONObject();
        // With no requestId the app creates the attempt on the backend itself; with one, as in the
        // direct test, it uses the attempt the page created.
        if (requestId != null) params.put("requestId", requestId);
        params.put("placementCode", "DAILY_BONUS");
        params.put("sceneCode", "energy-home");
        return params;
    }

    /** Creates the ad screen the app started, as the system would. */
    private void createStartedAdScreen() {
        Intent next;
        // Drains every started intent; only RewardedAdActivity is built (setup runs create, start
        // and resume) and other intents are dropped.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (RewardedAdActivity.class.getName().equals(next.getComponent().getClassName())) {
                adScreen = Robolectric.buildActivity(RewardedAdActivity.class, next).setup();
            }
        }
    }

    private List<String> states() {
        List<String> states = new ArrayList<>();
        for (String event : DCUniMPSDK.getInstance().programs.get(MAIN).receivedEvents) {
            if (event.startsWith("ad.rewarded.state ")) {
                // The prefix "ad.rewarded.state " is 18 characters long, so the substring is the
                // JSON payload whose state field is collected.
                states.add(JSON.parseObject(event.substring(18)).getString("state"));
            }
        }
        return states;
    }

    @Test
    public void aRewardWatchedToTheEndIsConfirmedByTheServer() throws Exception {
        configureAndLogIn();
        // The first prepare comes before the device's OAID is known and answers PLAY_FAILED; once
        // OaidFetcher has a value the same call answers PREPARED.
        assertEquals("PLAY_FAILED", send("ad.rewarded.prepare", new JSONObject()).getString("code"));
        await(() -> !OaidFetcher.currentOaid().isEmpty());
        assertEquals("PREPARED", send("ad.rewarded.prepare", new JSONObject()).getString("code"));

        // 48767201 is the rewarded placement key that the placement tables in the other test also
        // use.
        backend.handler(TurboAds.class).rewardConfig("48767201", 1, 1, "48767302", 1);
        AtomicReference<Object> answer = new AtomicReference<>();
        assertTrue(DCUniMPSDK.getInstance().sendEventFromUniMP(MAIN, "ad.rewarded.show", show(null), answer::set));
        // The show is sent without waiting for its answer, because the answer only arrives after
        // HostRuns has played the video.
        await(() -> states().contains("shown"));
        HostRuns.await(() -> RewardConfig.initFlag == 1);
        HostRuns.play();
        // The interstitial due after the reward opens a screen of its own.
        Activity interstitial = HostRuns.adScreen();
        HostRuns.await(() -> answer.get() != null);
        JSONObject result = (JSONObject) answer.get();

        assertEquals(result.toJSONString(), "REWARDED", result.getString("code"));
        assertTrue(result.getBooleanValue("rewarded"));
        assertTrue(result.getBooleanValue("serverConfirmed"));
        assertEquals(20, result.getLongValue("actualRewardAmount"));
        // Collapsing into a LinkedHashSet keeps the first appearance of each state in order, so
        // repeated states count once.
        assertEquals(List.of("loaded", "shown", "verifying", "rewarded"), new ArrayList<>(new LinkedHashSet<>(states())));
        assertTrue(adScreen.get().isFinishing());
        // The screen already finished itself, so the test drives the rest of its lifecycle as the
        // system would.
        adScreen.pause().stop().destroy();
        assertTrue(HostRuns.showsAd(interstitial.getWindow().getDecorView()));
        assertFalse(interstitial.isFinishing());
        // Playing the interstitial through ends it, and its screen then finishes.
        HostRuns.play();
        assertTrue(interstitial.isFinishing());
        RewardedAdAttempts attempts = backend.handler(RewardedAdAttempts.class);
        RewardedAdAttempts.Attempt attempt = attempts.attempts.get(result.getString("requestId"));
        assertEquals(List.of("LOADED", "PLAYING"), new ArrayList<>(new LinkedHashSet<>(attempt.events)));
        // The credited balance matches the actualRewardAmount of 20 in the answer.
        assertEquals(20L, (long) attempts.balances.get(TOKEN));
    }

    @Test
    public void theOutcomesOfTheAdAndOfTheServerReachTheProgram() throws Exception {
        configureAndLogIn();
        RewardedAdAttempts attempts = backend.handler(RewardedAdAttempts.class);

        // Routes the rewarded placement to ClosedEarlyAdapter, so this show ends with the video
        // closed before any reward.
        HostRuns.useTable("{\"48767201\": [{\"adapter\": \"" + ClosedEarlyAdapter.class.getName() + "\"}]}");
        JSONObject closed = send("ad.rewarded.show", show(null));
        assertEquals("CLOSED_NO_REWARD", closed.getString("code"));
        assertTrue(closed.getBooleanValue("ok"));
        assertFalse(closed.getBooleanValue("rewarded"));
        assertEquals("NOT_APPLICABLE", closed.getString("rewardStatus"));

        // Swaps in a KAd adapter entry whose load fails, giving LOAD_FAILED with ok false.
        HostRuns.useTable("{\"48767201\": [{\"adapter\": \"com.engine.turbo.k.KAdRewardAdapter\", \"server\": {\"app_id\": \"530000001\"}}]}");
        JSONObject failed = send("ad.rewarded.show", show(null));
        assertEquals("LOAD_FAILED", failed.getString("code"));
        assertFalse(failed.getBooleanValue("ok"));
        // States pile up across both shows, and first appearances give loaded, shown, closed and
        // then failed.
        assertEquals(List.of("loaded", "shown", "closed", "failed"), new ArrayList<>(new LinkedHashSet<>(states())));

        System.clearProperty(PlacementTable.PROPERTY);
        // With an hour before the server settles, each completion check comes back pending. The 4
        // completions below are the first check plus the retries after indexes 0, 1 and 2, since
        // index 3 no longer retries.
        attempts.settleMs = 3_600_000;
        JSONObject pending = send("ad.rewarded.show", show(null));
        assertEquals("REWARD_PENDING", pending.getString("code"));
        assertFalse(pending.getBooleanValue("rewarded"));
        assertEquals(4, attempts.attempts.get(pending.getString("requestId")).completions);
        assertEquals("pending", states().get(states().size() - 1));

        // Without a login the server credits nothing.
        assertFalse(send("auth.clearSession", new JSONObject()).getBooleanValue("isLogin"));
        JSONObject anonymous = send("ad.rewarded.show", show(null));
        // Without a session the server skips the credit, the policy rejects it and the last state
        // is failed, with a user-facing message.
        assertEquals("SKIPPED_ANONYMOUS", anonymous.getString("rewardStatus"));
        assertEquals("奖励发放失败，请稍后重试", anonymous.getString("message"));
        assertEquals("failed", states().get(states().size() - 1));

        // The user leaves the ad screen while the video plays.
        AtomicReference<Object> left = new AtomicReference<>();
        DCUniMPSDK.getInstance().sendEventFromUniMP(MAIN, "ad.rewarded.show", show(null), left::set);
        // Waits until the video is playing, then destroys the screen under it; the pending request
        // is answered PLAY_FAILED with a message about the destroyed page.
        await(() -> states().get(states().size() - 1).equals("shown"));
        adScreen.pause().stop().destroy();
        await(() -> left.get() != null);
        assertEquals("广告页面已销毁", ((JSONObject) left.get()).getString("message"));
        assertEquals("PLAY_FAILED", ((JSONObject) left.get()).getString("code"));
        // A screen started without a request closes at once.
        assertTrue(Robolectric.buildActivity(RewardedAdActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aPageMayAskDirectlyAndPollWhileOtherRequestsAreRefused() throws Exception {
        // setUp does not configure the host, so a show before host.configure is refused with
        // HOST_NOT_CONFIGURED.
        JSONObject unconfigured = send("ad.rewarded.show", show(null));
        assertEquals("HOST_NOT_CONFIGURED", unconfigured.getString("code"));
        configureAndLogIn();

        // The page created the attempt on the backend itself, then hands its id to the app.
        String created;
        // The request uses the base URL and tenant from configureAndLogIn, with the session token
        // as bearer, and reads requestId from the data object of the reply.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.host.example/app-api/app/rewarded-ad/attempts")
                .header("tenant-id", "1").header("Authorization", "Bearer " + TOKEN)
                .post(RequestBody.create("{\"placementCode\":\"DAILY_BONUS\",\"sceneCode\":\"energy-home\"}",
                        MediaType.get("application/json")))
                .build()).execute()) {
            created = JSON.parseObject(response.body().string()).getJSONObject("data").getString("requestId");
        }
        // invoke only accepts the request; the result is fetched later by polling the same id,
        // which at first is found but not ready.
        assertEquals("{\"ok\":true,\"code\":\"ACCEPTED\"}", QshDirectBridge.invoke("ad.rewarded.show", show(created).toJSONString()));
        assertEquals("{\"found\":true,\"ready\":false}", QshDirectBridge.poll(created));

        // While that attempt is in flight, another show is refused with a busy message, and a
        // request naming moduleAppId "aigc" is refused as invalid.
        JSONObject busy = send("ad.rewarded.show", show(null));
        assertEquals("已有激励广告正在加载或播放", busy.getString("message"));
        JSONObject other = show(null);
        other.put("moduleAppId", "aigc");
        assertEquals("激励广告参数无效", send("ad.rewarded.show", other).getString("message"));

        JSONObject[] polled = new JSONObject[1];
        // The array keeps the last poll result so it can be read after the wait; the await also
        // builds the ad screen the accepted request started.
        await(() -> (polled[0] = JSON.parseObject(QshDirectBridge.poll(created))).getBooleanValue("ready"));
        assertNotNull(adScreen);
        assertEquals("REWARDED", polled[0].getJSONObject("result").getString("code"));
        assertEquals(created, polled[0].getJSONObject("result").getString("requestId"));
        // Once a ready result has been read, the id is no longer found: each result is handed out
        // only once.
        assertEquals("{\"found\":false,\"ready\":false}", QshDirectBridge.poll(created));
    }
}
