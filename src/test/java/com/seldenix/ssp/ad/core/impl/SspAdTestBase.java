/*
 * Shared setup and helpers for the SSP SDK tests. Before each test it starts the SDK with the
 * application and puts an empty FrameLayout into a new activity as the ad container. The helpers
 * load each ad type through AdLoaderImpl and attach listeners that turn every callback into a
 * short label in the events list, which the tests then compare in order.
 */
package com.seldenix.ssp.ad.core.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.seldenix.ssp.ad.core.internal.SDKManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.AdParams;
import api.SplashAdListener;
import g1.AdLoader;
import g1.InterstitialAd;
import g1.NativeExpressAd;

/** Starts the SSP SDK before each test and loads, shows and listens to ads as its caller does. */
@RunWith(RobolectricTestRunner.class)
public abstract class SspAdTestBase {
    /**
     * Filled by the listeners in callback order; JUnit creates a new instance for each test, so
     * the list always starts empty.
     */
    final List<String> events = new ArrayList<>();
    Activity activity;
    FrameLayout container;

    @Before
    public void startSdk() {
        // The SDK is initialized again before every test, so the init(null) in a failure test does
        // not carry over into later tests.
        SDKManager.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** Loads an ad and returns what the loader handed over: the ad, or "failed CODE". */
    Object load(String type, AdParams params) {
        // A one-element array lets the anonymous listener hand its result back to this method.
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
        // Any type not listed here loads a reward ad.
        switch (type) {
            case "splash": loader.loadSplash(params, listener); break;
            case "interstitial": loader.loadInterstitial(params, listener); break;
            case "native": loader.loadNative(params, listener); break;
            case "selfRender": loader.loadNativeSelfRender(params, listener); break;
            default: loader.loadReward(params, listener);
        }
        // idle(0) runs the tasks already due, so a callback posted to the main looper arrives
        // before the result is read; if none arrives, the method returns null.
        idle(0);
        return result[0];
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each callback appends its label, and errors also include their code.
     */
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

    /**
     * Loads with width and height 0, shows into the shared container, then idles 100 ms so the
     * show event can arrive.
     */
    SplashAdImpl showSplash() {
        SplashAdImpl splash = (SplashAdImpl) load("splash", new AdParams("splash-code", "slot-1", 0, 0, false));
        splash.setAdListener(splashCallback());
        splash.showAd(container, activity);
        idle(100);
        return splash;
    }

    NativeExpressAdImpl loadNativeExpress() {
        // A width of 320 lets the load succeed, whereas the same call with width 0 fails with
        // 4099.
        NativeExpressAdImpl ad = (NativeExpressAdImpl) load("native", new AdParams("native-code", "slot-3", 320, 0, false));
        ad.setListener(new NativeExpressAd.Listener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onError(int code, String message) { events.add("error " + code); }
            // onFinish is recorded as "rendered", since it fires when rendering completes.
            public void onFinish() { events.add("rendered"); }
            public void onVideoPlay() { events.add("play"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoFinish() { events.add("finish"); }
            public void onVideoStop() { events.add("stop"); }
        });
        return ad;
    }

    InterstitialAdImpl loadInterstitial() {
        // The listener is set right after loading, so every callback from launch onward is
        // recorded.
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
        return ad;
    }
}
