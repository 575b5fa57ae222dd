package app.ads;

import static com.engine.turbo.HostRuns.await;
import static com.engine.turbo.HostRuns.play;
import static com.engine.turbo.HostRuns.showsAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.FenroTix.io.appsetup.OaidFetcher;
import com.anythink.core.common.PlacementTable;
import com.engine.turbo.HostRuns;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import turbo.ads.ApiConfig;
import turbo.ads.SdkInitializer;

/**
 * The Turbo ad layer (J12) against a small local Turbo server that records the reports and answers
 * the config GETs with what the test gave it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TurboAdLayerTest {

    final MockWebServer server = new MockWebServer();
    /** "METHOD path" → body, in arrival order. */
    final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
    final Map<String, String> configs = new ConcurrentHashMap<>();
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static class HomeActivity extends Activity {
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(new String[]{request.getMethod() + " " + request.getPath(), request.getBody().readUtf8()});
                String config = configs.get(request.getPath());
                return new MockResponse().setBody(config != null ? config : "{\"code\":0}");
            }
        });
        server.start();
        ApiConfig.baseUrl = server.url("/turbo").toString();
        SplashInterstitialHelper.initFlag = 0;
        RewardConfig.initFlag = 0;
        SdkInitializer.lifecycleRegistered = false;
        Application app = RuntimeEnvironment.getApplication();
        SdkInitializer.initCustomControllers(app, "turbo-app");
        SdkInitializer.init(app, "turbo-app");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        OaidFetcher.cachedOaid = "";
        System.clearProperty(PlacementTable.PROPERTY);
    }

    JSONObject request(String line) throws Exception {
        await(() -> find(line) != null);
        return new JSONObject(find(line)[1].isEmpty() ? "{}" : find(line)[1]);
    }

    String[] find(String line) {
        synchronized (requests) {
            for (String[] request : requests) {
                if (request[0].equals(line)) return request;
            }
        }
        return null;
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
        configs.put("/turbo/ad/splash/config/YOUR_SPLASH_PLACEMENT_ID",
                "{\"data\":{\"init\":1,\"pid\":\"48767301\",\"activity\":\"HomeActivity\",\"gap\":1}}");
        Activity splashActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(splashActivity);
        splashActivity.setContentView(container);
        SplashAdLoader splash = SdkInitializer.createSplashAd(splashActivity, "YOUR_SPLASH_PLACEMENT_ID", splashHandler());

        splash.loadAd();
        await(() -> events.contains("ready"));
        splash.show(splashActivity, container);
        await(() -> events.contains("showed"));
        await(() -> SplashInterstitialHelper.initFlag == 1);
        play();

        assertEquals("[ready, showed, dismissed]", events.toString());
        assertEquals("turbo-app", request("POST /turbo/ad/splash/request").getString("appid"));
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", request("POST /turbo/ad/splash/show").getString("placementId"));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> showsAd(home.getWindow().getDecorView()));
    }

    @Test
    public void rewardIsPostedWithTheUserAndItsConfigShowsAnInterstitialAfterTheClose() throws Exception {
        OaidFetcher.cachedOaid = "6f1d2c3b-4a59-4e8f-9d7c-1b2a3c4d5e6f";
        configs.put("/turbo/ad/reward/config/48767201", "{\"data\":{\"init\":1,\"way\":1,\"pid\":\"48767302\",\"gap\":1}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAdEx reward = SdkInitializer.createRewardAd(activity, "48767201", "request-7", "payload");
        reward.setAdListener(rewardHandler());

        reward.load();
        await(() -> events.contains("onLoaded"));
        reward.show(activity);
        await(() -> events.contains("onPlayStarted"));
        await(() -> RewardConfig.initFlag == 1);
        play();
        await(() -> events.contains("onVideoClosed"));

        JSONObject posted = request("POST /turbo/ad/reward/v2/48767201");
        assertEquals("request-7", posted.getString("user_id"));
        assertEquals("payload", posted.getString("user_custom_data"));
        assertEquals(8, posted.getInt("network_id"));
        assertEquals("6f1d2c3b-4a59-4e8f-9d7c-1b2a3c4d5e6f", posted.getString("oa_id"));
        assertTrue(events.indexOf("onRewardGranted") < events.indexOf("onVideoClosed"));
        request("POST /turbo/ad/reward/show");
        await(() -> showsAd(activity.getWindow().getDecorView()));
    }

    @Test
    public void failedSplashLoadIsReportedAsAnError() throws Exception {
        HostRuns.useTable("{\"YOUR_SPLASH_PLACEMENT_ID\": [{\"adapter\": \"com.engine.turbo.k.KAdSplashAdapter\", \"server\": {\"app_id\": \"530000001\"}}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SdkInitializer.createSplashAd(activity, "YOUR_SPLASH_PLACEMENT_ID", splashHandler()).loadAd();
        await(() -> events.contains("failed 4001"));

        JSONObject report = request("POST /turbo/ad/error");
        assertEquals(1, report.getInt("type"));
        assertEquals("onSplashAdError", report.getString("errorMethod"));
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", report.getString("placementId"));
        assertTrue(report.getString("message"), report.getString("message").contains("KAd appid or unitId is empty."));
    }
}
