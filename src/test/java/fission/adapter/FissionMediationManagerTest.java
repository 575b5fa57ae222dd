/*
 * Checks FissionMediationManager's one-time SDK start and FissionConfigUtil's ratio fetch against
 * BackendServer, whose recorded requests show which ratio paths were hit. The ratios arrive
 * asynchronously, so the tests poll the util's static fields with short sleeps before they assert.
 * A ratio is stored as a percent string in JSON and read back as a fraction, with 1 for an id that
 * has none. The last good JSON is kept in SharedPreferences and stands when a fetch fails.
 */
package fission.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.anythink.core.api.MediationInitCallback;
import com.zm.fissionsdk.api.FissionSdk;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.BackendServer;
import host.backend.TurboAds;
import turbo.ads.ApiConfig;

/** The SDK start with the ratio fetch from the backend stand-in, and the ratio rules the Yj bids rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FissionMediationManagerTest {

    @Rule
    public final BackendServer backend = new BackendServer();
    private Context context;

    @Before
    public void setUp() {
        // The manager singleton and the util's static config outlive a test in the same JVM, so
        // both are reset first.
        FissionMediationManager.instance = null;
        FissionConfigUtil.configJson = "";
        FissionConfigUtil.hasCachedConfig = false;
        context = RuntimeEnvironment.getApplication();
    }

    /** The ratio fetches the stand-in received. */
    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        // Only ratio fetches are kept, so requests to other backend paths do not change the
        // expected list.
        backend.requests().forEach(request -> {
            if (request.getPath().startsWith("/turbo/ad/fission/ratio/")) paths.add(request.getPath());
        });
        return paths;
    }

    private static void awaitConfig(String expected) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), and then asserts, so a timeout fails
        // with the last value seen.
        for (int i = 0; i < 100 && !FissionConfigUtil.configJson.equals(expected); i++) Thread.sleep(50);
        assertEquals(expected, FissionConfigUtil.configJson);
    }

    @Test
    public void initStartsTheSdkOnceWithTheHexIdAndFetchesTheRatios() throws Exception {
        backend.handler(TurboAds.class).ratio("87672", "u1", 80);
        List<String> outcomes = new ArrayList<>();
        MediationInitCallback callback = new MediationInitCallback() {
            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onFail(String message) {
                outcomes.add(message);
            }
        };
        FissionMediationManager manager = FissionMediationManager.getInstance();
        manager.setOAId("oaid-1");
        manager.initSDK(context, Collections.singletonMap("app_id", "87672"), callback);
        // Three calls, two before the looper runs and one after, each report success, yet the SDK
        // starts once and only one ratio request is made.
        manager.initSDK(context, Collections.singletonMap("app_id", "87672"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        manager.initSDK(context, Collections.singletonMap("app_id", "87672"), callback);

        assertEquals(Arrays.asList("success", "success", "success"), outcomes);
        // The decimal app id is passed on as hex: "87672" becomes "15678".
        assertEquals(Long.toHexString(87672), FissionSdk.getAppId());
        assertEquals("oaid-1", FissionSdk.getOaId());
        awaitConfig("{\"u1\":\"80\"}");
        assertEquals(List.of("/turbo/ad/fission/ratio/87672"), paths());
        // "80" for u1 reads as 0.8; u2 has no entry and reads as 1.
        assertEquals(0.8, FissionConfigUtil.getRatio("u1"), 1e-9);
        assertEquals(1, FissionConfigUtil.getRatio("u2"), 1e-9);
        assertTrue(FissionConfigUtil.errorMessage.startsWith("code:100002"));
        assertEquals("{\"u1\":\"80\"}", context.getSharedPreferences(ApiConfig.initKey, Context.MODE_PRIVATE)
                .getString(ApiConfig.turnKey, ""));
    }

    @Test
    public void aFailedFetchKeepsTheCachedRatios() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(ApiConfig.initKey, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the cached ratios exist before the fetch starts.
        prefs.edit().putString(ApiConfig.turnKey, "{\"u1\":\"50\"}").commit();
        // The stand-in holds no ratios for this app: it answers 404.
        FissionConfigUtil.fetchConfig(context, "87672");
        // Waits until the failed fetch sets errorMessage, at most about 5 s.
        for (int i = 0; i < 100 && FissionConfigUtil.errorMessage.isEmpty(); i++) Thread.sleep(50);

        assertEquals(List.of("/turbo/ad/fission/ratio/87672"), paths());
        assertTrue(FissionConfigUtil.hasCachedConfig);
        assertTrue(FissionConfigUtil.errorMessage.startsWith("code:404"));
        // The cached "50" still reads as 0.5 after the failure.
        assertEquals(0.5, FissionConfigUtil.getRatio("u1"), 1e-9);
    }
}
