package com.seldenix.ssp.ad.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.seldenix.ssp.ad.core.internal.SDKManager;
import com.seldenix.ssp.ad.event.LoseReasonEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.AdListener;
import api.AdParams;
import api.SplashAdListener;
import app.ad.Taps;
import g1.AdLoader;
import g1.InterstitialAd;
import g1.NativeExpressAd;

/**
 * README's example: the SDK caller's part, loading and showing each ad type through AdLoaderImpl.
 */
@RunWith(RobolectricTestRunner.class)
public class SspAdExampleTest {
    final List<String> events = new ArrayList<>();
    Activity activity;
    FrameLayout container;

    @Before
    public void startSdk() {
        SDKManager.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** Loads an ad and returns what the loader handed over: the ad, or "failed CODE". */
    Object load(String type, AdParams params) {
        Object[] result = new Object[1];
        AdLoader.LoadListener listener = new AdLoader.LoadListener() {
            @Override
            public void onSuccess(Object ad) {
                result[0] = ad;
            }

            @Override
            public void onFailed(int code, String message) {
                result[0] = "failed " + code;
            }
        };
        AdLoaderImpl loader = new AdLoaderImpl();
        switch (type) {
            case "splash": loader.loadSplash(params, listener); break;
            case "interstitial": loader.loadInterstitial(params, listener); break;
            case "native": loader.loadNative(params, listener); break;
            case "selfRender": loader.loadNativeSelfRender(params, listener); break;
            default: loader.loadReward(params, listener);
        }
        idle(0);
        return result[0];
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    SplashAdListener.Callback splashCallback() {
        return new SplashAdListener.Callback() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdError(int code, String message) { events.add("error " + code); }
            public void onAdSkip() { events.add("skip"); }
            public void onAdTimeOver() { events.add("timeOver"); }
            public void onDownloadStart() { events.add("downloadStart"); }
            public void onDownloadPause() { events.add("downloadPause"); }
            public void onDownloadFinish() { events.add("downloadFinish"); }
            public void onInstalled() { events.add("installed"); }
        };
    }

    SplashAdImpl showSplash() {
        SplashAdImpl splash = (SplashAdImpl) load("splash", new AdParams("splash-code", "slot-1", 0, 0, false));
        splash.setAdListener(splashCallback());
        splash.showAd(container, activity);
        idle(100);
        return splash;
    }

    @Test
    public void splashShowsInTheContainerAndTimesOut() {
        SplashAdImpl splash = showSplash();
        assertEquals(List.of("show"), events);
        assertSame(splash.adView.getRootView(), container.getChildAt(0));
        idle(5000);
        assertEquals(List.of("show", "timeOver"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialPlaysInItsActivityUntilTheVideoEnds() {
        InterstitialAdImpl ad = (InterstitialAdImpl) load("interstitial", new AdParams("interstitial-code", "slot-2", 0, 0, false));
        ad.setListener(new InterstitialAd.Listener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onFailed(int code, String message) { events.add("failed " + code); }
            public void onAdDismiss() { events.add("dismiss"); }
            public void onVideoPlay() { events.add("play"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoFinish() { events.add("finish"); }
            public void onVideoStop() { events.add("stop"); }
        });
        ad.launchAdActivity(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        idle(100);
        assertEquals(List.of("play", "show"), events);
        idle(5000);
        assertEquals(List.of("play", "show", "dismiss"), events);
        assertTrue(page.isFinishing());
    }

    @Test
    public void nativeExpressRendersThenShowsWhereTheCallerPutsIt() {
        NativeExpressAdImpl ad = (NativeExpressAdImpl) load("native", new AdParams("native-code", "slot-3", 320, 0, false));
        ad.setListener(new NativeExpressAd.Listener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onError(int code, String message) { events.add("error " + code); }
            public void onFinish() { events.add("rendered"); }
            public void onVideoPlay() { events.add("play"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoFinish() { events.add("finish"); }
            public void onVideoStop() { events.add("stop"); }
        });
        ad.render();
        idle(100);
        assertEquals(List.of("rendered"), events);
        container.addView(ad.getAdView());
        idle(100);
        assertEquals(List.of("rendered", "play", "show"), events);
    }

    @Test
    public void selfRenderReportsImpressionAndClickOnTheCallersViews() {
        TemplateNativeVideoAd ad = (TemplateNativeVideoAd) load("selfRender", new AdParams("self-code", "slot-4", 0, 0, false));
        FrameLayout videoContainer = new FrameLayout(activity);
        View button = new View(activity);
        container.addView(videoContainer);
        container.addView(button);
        ArrayList<View> clickViews = new ArrayList<>(List.of(button));
        ad.registerViews(activity, container, videoContainer, clickViews, new AdListener.Callback() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdError(int code, String message) { events.add("error " + code); }
            public void onDownloadStart() { events.add("downloadStart"); }
            public void onDownloadPause() { events.add("downloadPause"); }
            public void onDownloadFinish() { events.add("downloadFinish"); }
            public void onInstalled() { events.add("installed"); }
        });
        idle(100);
        assertEquals("示例应用", ad.getAppName());
        assertEquals(1, videoContainer.getChildCount());
        Taps.tap(button, 3, 4);
        assertEquals(List.of("show", "click"), events);
    }

    @Test
    public void rewardLoadsAndBidResultsReachTheAdContext() {
        RewardAd ad = (RewardAd) load("reward", new AdParams("reward-code", "slot-5", 0, 0, false));
        assertSame(ad, AdRegistry.getInstance().findAd(ad.adContext.adKey));
        assertEquals("100", ad.getEcpm());
        ad.reportWin(12.5f, null, null, null);
        ad.reportLoss(8f, null, null, LoseReasonEnum.LOW_PRICE, null);
        assertEquals(List.of("win,12.5,CNY,OTHER_ADN,", "loss,8.0,CNY,OTHER_ADN,LOW_PRICE"), ad.adContext.bidResults);
    }
}
