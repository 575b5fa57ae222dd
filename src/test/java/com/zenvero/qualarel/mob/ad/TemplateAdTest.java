/*
 * Loads ads through QualarelSdk under Robolectric into a Recorder, shows them in the activity's
 * container or as a dialog, and compares the recorded event strings with the expected order. The
 * main looper runs only when the test idles it. idle() runs queued tasks, and idleFor moves the
 * clock past the splash display time or the video length, so where each idle call sits decides
 * which events have arrived. Refused shows are checked by the code that reaches onShowError or
 * onLoadError.
 */
package com.zenvero.qualarel.mob.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.zenvero.qualarel.mob.view.BaseAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import qualarel.listener.RewardVerifyResult;
import qualarel.listener.RewardedVideoAdListener;
import qualarel.sdk.AdSlot;
import qualarel.sdk.QualarelSdk;
import z8.AdConfig;

/** The SDK's TemplateAd as the Qualarel SDK stand-in loads it: shows, events, gates, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {

    /**
     * Keeps the activity's lifecycle in the test's hands: controller.pause() and resume() later
     * stop and restart the rewarded video.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout container;

    /** Records the ad's events in order, and the ad it loaded. */
    static class Recorder implements RewardedVideoAdListener {
        /**
         * Each callback appends one string, with the code or reward flag after a space (for
         * example "showError 70006" or "reward true"), so a whole sequence can be compared with
         * one List.of.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Set only by onAdLoaded, so it stays null when a load fails.
         */
        TemplateAd ad;

        @Override public void onAdLoaded(TemplateAd ad) { this.ad = ad; events.add("loaded"); }
        @Override public void onResourceReady() { events.add("ready"); }
        @Override public void onLoadError(int code, String msg) { events.add("loadError " + code); }
        @Override public void onShowError(int code, String msg) { events.add("showError " + code); }
        @Override public void onAdExposure() { events.add("exposure"); }
        @Override public void onAdClicked() { events.add("click"); }
        @Override public void onAdSkipped() { events.add("skip"); }
        @Override public void onAdClosed() { events.add("close"); }
        @Override public void onVideoPlayEnd() { events.add("videoEnd"); }
        @Override public void onRewardVerify(RewardVerifyResult result) { events.add("reward " + result.isVerified()); }
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        idle();
    }

    private static void idle() {
        // The SDK's callbacks and view work posted to the main looper reach the Recorder only when
        // this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdSlot slot() {
        return new AdSlot.Builder().setSlotId("qs1").setAutoPlay(true).build();
    }

    private Recorder splash() {
        Recorder recorder = new Recorder();
        QualarelSdk.getInstance().loadSplashAd(activity, slot(), recorder);
        idle();
        return recorder;
    }

    private Recorder rewarded() {
        Recorder recorder = new Recorder();
        QualarelSdk.getInstance().loadRewardedAd(activity, slot(), recorder);
        idle();
        return recorder;
    }

    @Test
    public void showsInContainerAndAsDialogWithItsEvents() {
        Recorder splash = splash();
        assertEquals(List.of("loaded", "ready"), splash.events);
        assertTrue(splash.ad.getEventDispatcher().canShow());
        splash.ad.getEventDispatcher().showInContainer(container);
        idle();
        // The shown ad view is the container's only child; clicking it records "click".
        BaseAdView view = (BaseAdView) container.getChildAt(0);
        view.performClick();
        // Closing a splash through its close button records "skip" before "close"; the timed close
        // below records no "skip".
        view.closeButton.performClick();
        assertEquals(List.of("loaded", "ready", "exposure", "click", "skip", "close"), splash.events);
        assertEquals(0, container.getChildCount());
        assertTrue(splash.ad.destroyed);
        // While the splash shows, the window callback is replaced, which lets the other test's
        // back key be swallowed; closing hands it back to the activity.
        assertSame(activity, activity.getWindow().getCallback());

        // A splash left alone closes when its display time is over.
        Recorder timed = splash();
        timed.ad.showInContainer(container);
        // Moving the clock by exactly splashDelay with no click is enough to close the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdConfig.splashDelay));
        assertEquals(List.of("loaded", "ready", "exposure", "close"), timed.events);

        Recorder rewarded = rewarded();
        rewarded.ad.getEventDispatcher().show();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("loaded", "ready", "exposure"), rewarded.events);
        // Pausing the activity pauses the video; the reward comes only after the whole video.
        controller.pause();
        assertFalse(rewarded.ad.adView.playing);
        // A full video length passes while paused, yet the count stays at 3 (no videoEnd, no
        // reward), so paused time does not count toward the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseAdView.VIDEO_MILLIS));
        assertEquals(3, rewarded.events.size());
        controller.resume();
        assertTrue(rewarded.ad.adView.playing);
        // After resume, another full VIDEO_MILLIS finishes the video, which gives "videoEnd" and
        // "reward true" before the close click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseAdView.VIDEO_MILLIS));
        rewarded.ad.adView.closeButton.performClick();
        assertEquals(List.of("loaded", "ready", "exposure", "videoEnd", "reward true", "close"), rewarded.events);
        assertFalse(dialog.isShowing());

        Recorder quit = rewarded();
        quit.ad.getEventDispatcher().show();
        idle();
        // Closing before the video ends gives "reward false", with no "videoEnd" and no "skip".
        quit.ad.adView.closeButton.performClick();
        assertEquals(List.of("loaded", "ready", "exposure", "reward false", "close"), quit.events);
    }

    @Test
    public void showGatesRefuseWithTheirCodes() {
        // No valid result.
        Recorder unloaded = splash();
        // Cleared so the assertion sees only the refused show's event.
        unloaded.events.clear();
        unloaded.ad.adResult = null;
        unloaded.ad.showInContainer(container);
        assertEquals(List.of("showError 60001"), unloaded.events);

        // No activity, wrong show method for the type, no container.
        Recorder rewarded = rewarded();
        // The null activity gives 70009 and the rewarded ad shown in a container gives 70008;
        // since neither shows anything, the second call still reaches its own check.
        rewarded.ad.showDialog(null);
        rewarded.ad.showInContainer(container);
        assertEquals(List.of("loaded", "ready", "showError 70009", "showError 70008"), rewarded.events);
        Recorder feeds = new Recorder();
        QualarelSdk.getInstance().loadNativeAd(activity, slot(), feeds);
        idle();
        // A native ad shown as a dialog gives 70003, and a null container gives 70001 for the
        // splash.
        feeds.ad.showDialog(activity);
        Recorder splash = splash();
        splash.ad.showInContainer(null);
        assertEquals(List.of("loaded", "ready", "showError 70003"), feeds.events);
        assertEquals(List.of("loaded", "ready", "showError 70001"), splash.events);

        // The back key is swallowed while it shows; shown once only.
        splash.ad.showInContainer(container);
        idle();
        // Both halves of a back press go through the ad's window callback, and the activity must
        // not start finishing.
        activity.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        BaseAdView view = splash.ad.adView;
        // A second show of an ad already on screen gives 70006.
        splash.ad.showInContainer(container);
        assertEquals("showError 70006", splash.events.get(splash.events.size() - 1));
        // The refused show leaves the splash as it was: its skip closes it and gives back the key.
        assertSame(view, splash.ad.adView);
        assertSame(view, view.closeButton.getParent());
        view.closeButton.performClick();
        assertEquals(List.of("skip", "close"), splash.events.subList(splash.events.size() - 2, splash.events.size()));
        assertEquals(0, container.getChildCount());
        assertSame(activity, activity.getWindow().getCallback());
        // Closed means destroyed, with no activity left: refused even with a listener set again.
        splash.ad.adListener = splash;
        splash.ad.showInContainer(container);
        assertEquals("showError 70009", splash.events.get(splash.events.size() - 1));

        // Expired: refused, then destroyed.
        Recorder expired = splash();
        // Now minus loadTime becomes loadTimeout + 1, the smallest age past the limit.
        expired.ad.loadTime = System.currentTimeMillis() - expired.ad.loadTimeout - 1;
        expired.ad.showInContainer(container);
        assertEquals(List.of("loaded", "ready", "showError 70002"), expired.events);
        assertTrue(expired.ad.destroyed);

        // A container too small to see: no exposure.
        FrameLayout tiny = new FrameLayout(activity);
        container.addView(tiny, new FrameLayout.LayoutParams(4, 4));
        Recorder hidden = splash();
        hidden.ad.showInContainer(tiny);
        idle();
        // This refusal arrives through onLoadError, not onShowError, and only after idling; no
        // exposure is recorded.
        assertEquals(List.of("loaded", "ready", "loadError 70004"), hidden.events);
    }
}
