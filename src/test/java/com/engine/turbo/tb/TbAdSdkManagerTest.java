/*
 * Checks that TbAdSdkManager.initSdk passes the app ID to WindMill at once. It also checks that
 * initSdk fetches this app's unit ratios from the backend that the BackendServer rule serves,
 * where the ratio for t1 is 90. The fetch ends in the background, so the test polls
 * FissionConfigUtil.configJson before checking the request path and the ratio.
 */
package com.engine.turbo.tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.windmill.sdk.WindMillAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import fission.adapter.FissionConfigUtil;
import host.BackendServer;
import host.backend.TurboAds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TbAdSdkManagerTest {

    @Rule
    public final BackendServer backend = new BackendServer();

    @Before
    public void setUp() {
        // Clearing the static config makes the poll wait for this test's fetch, not an earlier
        // one.
        FissionConfigUtil.configJson = "";
    }

    @Test
    public void initFetchesTheRatiosAndStartsWindMill() throws Exception {
        backend.handler(TurboAds.class).ratio("5150", "t1", 90);
        TbAdSdkManager.getInstance().initSdk(RuntimeEnvironment.getApplication(),
                Collections.singletonMap("app_id", "5150"), null);

        // Checked right after the call, so the app ID must be set synchronously inside initSdk.
        assertEquals("5150", WindMillAd.sharedAds().getAppId());
        // Polls up to 100 times 50 ms, about 5 seconds, until a config arrives.
        for (int i = 0; i < 100 && FissionConfigUtil.configJson.isEmpty(); i++) Thread.sleep(50);
        assertTrue(backend.requests().stream().anyMatch(request -> "/turbo/ad/fission/ratio/5150".equals(request.getPath())));
        // A served 90 reads back as the ratio 0.9.
        assertEquals(0.9, FissionConfigUtil.getRatio("t1"), 1e-9);
    }
}
