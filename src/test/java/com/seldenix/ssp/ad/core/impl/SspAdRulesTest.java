/*
 * Covers the SDK's edge cases and failure paths: load error codes, splash skip, click and
 * missing-container handling, the interstitial's delayed skip and close, landscape and unknown-ad
 * activity selection, the native express end card, and render failures. It reuses SspAdTestBase's
 * loaders, listeners and shared events list, and asserts both the event order and the ad's status
 * fields.
 */
package com.seldenix.ssp.ad.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.internal.SDKManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import api.AdParams;
import app.ad.Taps;

public class SspAdRulesTest extends SspAdTestBase {

    @Test
    public void loadsFailWithTheirCodes() {
        // An empty code fails with 4098; a native load with width 0, where loadNativeExpress
        // passes 320, fails with 4099; after init(null), loads fail with 4097.
        assertEquals("failed 4098", load("splash", new AdParams("", "slot", 0, 0, false)));
        assertEquals("failed 4099", load("native", new AdParams("native-code", "slot", 0, 0, false)));
        SDKManager.getInstance().init(null);
        assertEquals("failed 4097", load("interstitial", new AdParams("code", "slot", 0, 0, false)));
    }

    @Test
    public void splashSkipClickAndMissingContainer() {
        SplashAdImpl splash = showSplash();
        // A CTA tap reports a click, and a skip tap reports skip, empties the container and marks
        // the ad DESTROYED.
        Taps.tap(splash.adView.getCtaView(), 1, 1);
        Taps.tap(splash.adView.getSkipView(), 1, 1);
        assertEquals(List.of("show", "click", "skip"), events);
        assertEquals(0, container.getChildCount());
        assertEquals(AdStatus.DESTROYED, splash.adContext.status);
        // Once destroyed, the splash never reports timeOver, even after its full 5000 ms has
        // passed.
        idle(5000);
        assertEquals(List.of("show", "click", "skip"), events);

        SplashAdImpl second = (SplashAdImpl) load("splash", new AdParams("splash-code", "slot-1", 360, 640, false));
        second.setAdListener(splashCallback());
        // Showing into a null container reports error 0 as the fourth event, after the first
        // splash's three events.
        second.showAd(null, activity);
        assertEquals("error 0", events.get(3));
    }

    @Test
    public void interstitialSkipShowsAfterThreeSecondsAndCloseDismisses() {
        InterstitialAdImpl ad = loadInterstitial();
        ad.launchAdActivity(activity);
        Activity page = Robolectric.buildActivity(AdActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The skip view stays hidden for the first 2000 ms and appears at 3000 ms.
        idle(2000);
        assertEquals(View.GONE, ad.adView.getSkipView().getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, ad.adView.getSkipView().getVisibility());
        // Close dismisses the ad and finishes its page before the video has ended.
        Taps.tap(ad.adView.getCloseView(), 1, 1);
        assertEquals(List.of("play", "show", "dismiss"), events);
        assertTrue(page.isFinishing());
    }

    @Test
    public void landscapeInterstitialAndUnknownAdsPickTheirPages() {
        InterstitialAdImpl ad = loadInterstitial();
        // Orientation 2 makes the ad launch the landscape activity instead of AdActivity.
        ad.adContext.adData.orientation = 2;
        ad.launchAdActivity(activity);
        assertEquals(AdLandscapeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The registry finds ads by uuid and returns null for an unknown one; an AdActivity
        // started with an unknown uuid finishes at once.
        assertSame(ad, AdRegistry.getInstance().findAd(ad.adContext.uuid));
        assertNull(AdRegistry.getInstance().findAd("no-such-ad"));
        Intent unknown = new Intent(activity, AdActivity.class).putExtra("uuid", "no-such-ad");
        assertTrue(Robolectric.buildActivity(AdActivity.class, unknown).setup().get().isFinishing());
    }

    @Test
    public void nativeExpressEndCardShowsAfterTheVideoAndHidesOnReplay() {
        NativeExpressAdImpl ad = loadNativeExpress();
        ad.render();
        idle(100);
        container.addView(ad.getAdView());
        // About 5500 ms after being added, the video has finished and the end card is shown in the
        // same parent as the video view, with the mute button hidden.
        idle(5500);
        assertEquals(List.of("rendered", "play", "show", "finish"), events);
        View endCard = ad.expressView.getRootView();
        assertSame(ad.adView.getVideoView().getParent(), endCard.getParent());
        assertEquals(View.VISIBLE, endCard.getVisibility());
        assertEquals(View.INVISIBLE, ad.adView.getMuteButton().getVisibility());
        // Replaying hides the end card and brings the mute button back.
        ad.adView.getVideoView().getVideoController().play();
        assertEquals(View.INVISIBLE, endCard.getVisibility());
        assertEquals(View.VISIBLE, ad.adView.getMuteButton().getVisibility());
    }

    @Test
    public void nativeExpressRenderFailures() {
        NativeExpressAdImpl failed = loadNativeExpress();
        // A RENDER_FAIL status makes render report 8197, while a failure recorded before render
        // makes it report 8198; the events arrive in that order.
        failed.adContext.status = AdStatus.RENDER_FAIL;
        failed.render();
        NativeExpressAdImpl noMaterial = loadNativeExpress();
        noMaterial.onFailed(1, "");
        noMaterial.render();
        idle(100);
        assertEquals(List.of("error 8197", "error 8198"), events);
    }
}
