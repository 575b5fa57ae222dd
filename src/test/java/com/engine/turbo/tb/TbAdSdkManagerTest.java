package com.engine.turbo.tb;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.windmill.sdk.WindMillAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import fission.adapter.FissionConfigUtil;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import turbo.ads.ApiConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TbAdSdkManagerTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiConfig.baseUrl = server.url("/turbo").toString();
        FissionConfigUtil.configJson = "";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void initFetchesTheRatiosAndStartsWindMill() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"t1\":\"90\"}"));
        TbAdSdkManager.getInstance().initSdk(RuntimeEnvironment.getApplication(),
                Collections.singletonMap("app_id", "5150"), null);

        assertEquals("5150", WindMillAd.sharedAds().getAppId());
        assertEquals("/turbo/ad/fission/ratio/5150", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        for (int i = 0; i < 100 && FissionConfigUtil.configJson.isEmpty(); i++) Thread.sleep(50);
        assertEquals(0.9, FissionConfigUtil.getRatio("t1"), 1e-9);
    }
}
