/*
 * Drives the Qualarel splash, rewarded video and native adapters, both through the AnyThink host
 * objects and by calling adapters directly. setUp clears QualarelInitMediation.initialized, so a
 * test can see a load initialize the SDK. It also makes a container the activity's content for
 * splash and native views. Steps are followed by idle, which runs the main looper's due tasks
 * without moving its clock; only the rewarded test moves the clock, by the video's length. Events
 * records each listener call in order, and tearDown clears the placement table that the native
 * test installs with useTable.
 */
package com.engine.turbo.qualarel;

import static com.engine.turbo.HostRuns.useTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.core.common.MediationLoader;
import com.anythink.core.common.PlacementTable;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.engine.turbo.HostRuns.Events;
import com.zenvero.qualarel.mob.view.BaseAdView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qualarel.anythink.QualarelInitMediation;

/** The Qualarel adapters as the mediation host loads them from its placement table. */
@RunWith(RobolectricTestRunner.class)
public class QualarelAdaptersTest {

    /**
     * JUnit makes a new instance for each test, so the record starts empty each time.
     */
    private final Events events = new Events();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // The flag is static, so without this reset an earlier test's init would make the later
        // assertion pass without this test's load.
        QualarelInitMediation.initialized = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Runs the work queued by the activity's setup before the test begins.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashBidsLoadsAndShowsInTheContainer() {
        ATSplashAd splash = new ATSplashAd(activity, "qualarel-splash", events.listener(ATSplashAdListener.class));
        splash.loadAd();
        idle();
        // The splash load itself initialized the SDK through the host.
        assertTrue(QualarelInitMediation.initialized);
        assertTrue(splash.isAdReady());
        splash.show(activity, container);
        idle();
        // The splash view is the container's first child; the click and then the close drive the
        // click and dismiss callbacks.
        BaseAdView view = (BaseAdView) container.getChildAt(0);
        view.performClick();
        view.closeButton.performClick();
        // The adapter dismisses on the skip and on the close that follows it; the host hands on one.
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdClick", "onAdDismiss"), events.names);
        // Dismiss also takes the splash view out of the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardedVideoLoadsShowsAsDialogAndRewards() {
        ATRewardVideoAd rewarded = new ATRewardVideoAd(activity, "qualarel-reward");
        rewarded.setAdListener(events.listener(ATRewardVideoListener.class));
        rewarded.load();
        idle();
        assertTrue(rewarded.isAdReady());
        rewarded.show(activity);
        idle();
        // The rewarded ad shows as a dialog rather than in an activity of its own.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Moving the clock by the video's length lets it end, which brings play end and the reward
        // before the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseAdView.VIDEO_MILLIS));
        // The ad view sits in the dialog's content frame.
        FrameLayout content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((BaseAdView) content.getChildAt(0)).closeButton.performClick();
        assertEquals(List.of("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayEnd",
                "onReward", "onRewardedVideoAdClosed"), events.names);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Closed before the video ends: the reward fails and none is given. The host's listener
        // has no reward failure, so the adapter's report to the host is watched.
        events.names.clear();
        // The same ad object is loaded again after its close.
        rewarded.load();
        idle();
        rewarded.show(activity);
        idle();
        content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        BaseAdView early = (BaseAdView) content.getChildAt(0);
        ((QualarelRewardedVideoAdapter) early.ad.adListener).mImpressionListener = events.listener(CustomRewardedVideoEventListener.class);
        early.closeButton.performClick();
        // No play end and no reward: a close before the video's end brings onRewardFailed in their
        // place.
        assertEquals(List.of("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart", "onRewardFailed",
                "onRewardedVideoAdClosed"), events.names);
    }

    @Test
    public void nativeGivesTemplateAndSelfRenderAdsWithImpressionAndClick() throws Exception {
        // Template: the express view from the dispatcher, bid through the host.
        ATNative template = new ATNative(activity, "qualarel-native", events.listener(ATNativeNetworkListener.class));
        // The template ad takes its size from these width and height local extras.
        Map<String, Object> size = new HashMap<>();
        size.put("key_width", 720);
        size.put("key_height", 400);
        template.setLocalExtra(size);
        template.makeAdRequest();
        idle();
        NativeAd ad = template.getNativeAd();
        assertTrue(ad.isNativeExpress());
        ad.setNativeEventListener(events.listener(ATNativeEventListener.class));
        ATNativeAdView adView = new ATNativeAdView(activity);
        container.addView(adView);
        ad.renderAdContainer(adView, null);
        // Rendering puts the express view into adView; prepare then hands it to the host, which
        // brings the impression.
        ad.prepare(adView, null);
        idle();
        // The express view is adView's first child, and clicking it reports the click.
        adView.getChildAt(0).performClick();
        // The express view reports an impression when the host takes it, and its exposure another; the host hands on one.
        assertEquals(List.of("onNativeAdLoaded", "onAdImpressed", "onAdClicked"), events.names);

        // Self-render, from the waterfall and then bid through the host: the app's own view and
        // click views.
        events.names.clear();
        ATNative selfRenderNative = new ATNative(activity, "qualarel-native-self-render", events.listener(ATNativeNetworkListener.class));
        selfRenderNative.makeAdRequest();
        idle();
        assertFalse(selfRenderNative.getNativeAd().isNativeExpress());
        // Server settings for a self-render bid, unit_type "1" with these app and slot IDs;
        // JSONObject turns the map into the table's server object.
        Map<String, Object> server = Map.of("app_id", "qa1000001", "slot_id", "qs2000004", "unit_type", "1");
        useTable("{\"bid\": [{\"adapter\": \"" + QualarelNativeAdapter.class.getName() + "\", \"bidding\": true, \"server\": " + new JSONObject(server) + "}]}");
        ATNative bid = new ATNative(activity, "bid", events.listener(ATNativeNetworkListener.class));
        bid.makeAdRequest();
        idle();
        NativeAd selfRender = bid.getNativeAd();
        assertFalse(selfRender.isNativeExpress());
        selfRender.setNativeEventListener(events.listener(ATNativeEventListener.class));
        // The app's view may carry a theme over the activity.
        ATNativeAdView selfView = new ATNativeAdView(new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault));
        TextView title = new TextView(activity);
        container.removeAllViews();
        container.addView(selfView);
        // title is handed over as the self-render view, and the click list below names it too, so
        // clicking it reports onAdClicked.
        selfRender.renderAdContainer(selfView, title);
        ATNativePrepareInfo prepareInfo = new ATNativePrepareInfo();
        prepareInfo.setParentView(selfView);
        prepareInfo.getClickViewList().add(title);
        selfRender.prepare(selfView, prepareInfo);
        idle();
        title.performClick();
        // Two loads in a row, one from the waterfall placement and one from the bid placement,
        // since events were cleared before both.
        assertEquals(List.of("onNativeAdLoaded", "onNativeAdLoaded", "onAdImpressed", "onAdClicked"), events.names);
        // The bid the host gets is the ad's price, 100 RMB cents.
        QualarelNativeAdapter bidder = new QualarelNativeAdapter();
        bidder.mBiddingListener = events.listener(ATBiddingListener.class);
        bidder.startBiddingRequest(activity, server, new HashMap<>(), bidder.mBiddingListener);
        idle();
        ATBiddingResult result = (ATBiddingResult) events.arg("onC2SBiddingResultWithCache");
        // toRmbCent converts the bid's price and currency to RMB cents, expected to be exactly
        // 100.
        assertEquals(100, MediationLoader.toRmbCent(result.price, result.currency), 0);
    }

    @Test
    public void aLoadErrorDuringABidAndAnInitWithoutAppIdAreAnswered() {
        // The SDK's load error during a splash bid reaches the bidding listener.
        QualarelSplashAdapter splash = new QualarelSplashAdapter();
        splash.mBiddingListener = events.listener(ATBiddingListener.class);
        // With biddingRequested set, the load error is answered to the bidding listener as
        // onC2SBidResult.
        splash.biddingRequested = true;
        splash.onLoadError(40001, "no fill");
        // An empty server map has no app_id, so init answers onFail.
        QualarelInitMediation.getInstance().initSDK(activity, new HashMap<>(), events.listener(MediationInitCallback.class));
        assertEquals(List.of("onC2SBidResult", "onFail"), events.names);
    }

    @After
    public void tearDown() {
        // Clears the table that useTable installed, so other tests go back to the default
        // placements.
        System.clearProperty(PlacementTable.PROPERTY);
    }
}
