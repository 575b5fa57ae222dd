/*
 * Runs the SSP SDK the way a caller does, from loading each ad type through to showing it: splash,
 * interstitial, native express, self-render and reward. Loading and listening go through helpers
 * in SspAdTestBase, which appends each callback to the shared events list, and each test asserts
 * that list in order. Time advances only through idle, so every timed step (countdown, video end,
 * timeout) is reached by idling a set number of milliseconds.
 */
package com.seldenix.ssp.ad.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldenix.ssp.ad.event.LoseReasonEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import api.AdListener;
import api.AdParams;
import app.ad.Taps;

/**
 * README's example: the SDK caller's part, loading and showing each ad type through AdLoaderImpl.
 */
public class SspAdExampleTest extends SspAdTestBase {
    @Test
    public void splashShowsInTheContainerAndTimesOut() {
        // Paused, the clock moves only as the test idles; unpaused, each frame of the swipe hint moves it on.
        ShadowChoreographer.setPaused(true);
        // showSplash has already idled 100 ms, so the show event has arrived and the splash root
        // is the container's first child.
        SplashAdImpl splash = showSplash();
        assertEquals(List.of("show"), events);
        assertSame(splash.adView.getRootView(), container.getChildAt(0));
        TextView skip = (TextView) splash.adView.getSkipView();
        // The skip countdown starts at 5 and loses one per idled second; after 5000 ms in total
        // the splash times out and removes itself from the container.
        assertEquals("跳过 5", skip.getText().toString());
        idle(1000);
        assertEquals("跳过 4", skip.getText().toString());
        idle(4000);
        assertEquals(List.of("show", "timeOver"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialPlaysInItsActivityUntilTheVideoEnds() {
        InterstitialAdImpl ad = loadInterstitial();
        // The activity is only recorded as started; the test builds the AdActivity itself from the
        // recorded intent.
        ad.launchAdActivity(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        idle(100);
        // Playback reports play before show; another 5000 ms ends the video, which dismisses the
        // ad and finishes its page.
        assertEquals(List.of("play", "show"), events);
        idle(5000);
        assertEquals(List.of("play", "show", "dismiss"), events);
        assertTrue(page.isFinishing());
    }

    @Test
    public void nativeExpressRendersThenShowsWhereTheCallerPutsIt() {
        NativeExpressAdImpl ad = loadNativeExpress();
        // Rendering reports "rendered" through onFinish even before the view is placed anywhere.
        ad.render();
        idle(100);
        assertEquals(List.of("rendered"), events);
        container.addView(ad.getAdView());
        // play and show are reported only after the ad view has been added to the container.
        idle(100);
        assertEquals(List.of("rendered", "play", "show"), events);
    }

    @Test
    public void selfRenderReportsImpressionAndClickOnTheCallersViews() {
        // A self-render ad is registered on views the caller owns: the ad's container, the video
        // container and the list of click views.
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
        // After registration the video container holds one child, and a tap on the caller's button
        // reports a click after the show.
        assertEquals(1, videoContainer.getChildCount());
        Taps.tap(button, 3, 4);
        assertEquals(List.of("show", "click"), events);
    }

    @Test
    public void rewardLoadsAndBidResultsReachTheAdContext() {
        RewardAd ad = (RewardAd) load("reward", new AdParams("reward-code", "slot-5", 0, 0, false));
        // The loaded reward ad can be found in the registry by its adKey.
        assertSame(ad, AdRegistry.getInstance().findAd(ad.adContext.adKey));
        assertEquals("100", ad.getEcpm());
        // Each report adds a line of the form kind,price,CNY,OTHER_ADN,reason; a null reason
        // leaves the last field empty, and float prices print as 8.0 or 12.5.
        ad.reportWin(12.5f, null, null, null);
        ad.reportLoss(8f, null, null, LoseReasonEnum.LOW_PRICE, null);
        ad.reportLoss(9f, null, null, null, null);
        assertEquals(List.of("win,12.5,CNY,OTHER_ADN,", "loss,8.0,CNY,OTHER_ADN,LOW_PRICE", "loss,9.0,CNY,OTHER_ADN,"),
                ad.adContext.bidResults);
    }
}
