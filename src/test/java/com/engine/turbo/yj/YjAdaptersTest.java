/*
 * Drives the Yj native, interstitial, rewarded video, splash and banner adapters, mostly through
 * the AnyThink host objects and sometimes by calling an adapter directly. FissionMediationManager
 * and FissionConfigUtil keep static state, so setUp drops the manager instance, empties its native
 * map and clears the config before each test. Loads run with idle, which only runs due main-looper
 * tasks, while play moves the clock so a video or splash runs to its end. Full-screen ads lay
 * their views over the showing activity, where closeControl finds their close control. The
 * BackendServer rule serves the ratios that scale native bids.
 */
package com.engine.turbo.yj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.engine.turbo.HostRuns.adScreen;
import static com.engine.turbo.HostRuns.await;
import static com.engine.turbo.HostRuns.play;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.engine.turbo.HostRuns.Events;
import com.zm.fissionsdk.core.FissionAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import fission.adapter.FissionConfigUtil;
import fission.adapter.FissionMediationManager;
import fission.adapter.FissionNativeExpressAd;
import host.BackendServer;
import host.backend.TurboAds;

/** The Yj adapters as the mediation host loads them from the placement table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YjAdaptersTest {

    /**
     * Each test tells its handler which ratio to serve for an app and unit.
     */
    @Rule
    public final BackendServer backend = new BackendServer();
    private final Events events = new Events();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        FissionMediationManager.instance = null;
        FissionMediationManager.getNativeMap().clear();
        FissionConfigUtil.configJson = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a native ad view to the activity's content, so it is in the window when the ad renders
     * into it.
     */
    private ATNativeAdView attachedAdView() {
        ATNativeAdView view = new ATNativeAdView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    /**
     * Requests a native ad with a width of 600 and hooks recorders for its events; the close
     * button is recorded as onAdCloseButtonClick by a listener written out by hand.
     */
    private NativeAd loadNative(String placementId) {
        ATNative atNative = new ATNative(activity, placementId, events.listener(ATNativeNetworkListener.class));
        atNative.setLocalExtra(Collections.singletonMap("key_width", 600));
        atNative.makeAdRequest();
        idle();
        NativeAd ad = atNative.getNativeAd();
        ad.setNativeEventListener(events.listener(ATNativeEventListener.class));
        ad.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
                events.names.add("onAdCloseButtonClick");
            }
        });
        return ad;
    }

    @Test
    public void nativeExpressShowsTheSdkViewAndReportsShowClickAndClose() {
        NativeAd ad = loadNative("48767401");
        assertTrue(ad.isNativeExpress());
        ATNativeAdView view = attachedAdView();
        ad.renderAdContainer(view, null);
        ad.prepare(view, null);
        idle();
        // The SDK's express view is the ad view's first child; its first child is the clickable ad
        // and its second the close button.
        ViewGroup express = (ViewGroup) view.getChildAt(0);
        express.getChildAt(0).performClick();
        express.getChildAt(1).performClick();
        assertEquals(Arrays.asList("onNativeAdLoaded", "onAdImpressed", "onAdClicked", "onAdCloseButtonClick"), events.names);
    }

    @Test
    public void nativeSelfRenderWiresTheAppViewsToTheSdk() {
        NativeAd ad = loadNative("48767402");
        assertFalse(ad.isNativeExpress());
        FrameLayout selfRender = new FrameLayout(activity);
        TextView title = new TextView(activity);
        selfRender.addView(title);
        ATNativeAdView view = attachedAdView();
        // The app's own layout is passed in, and clicking its title reports the click.
        ad.renderAdContainer(view, selfRender);
        ad.prepare(view, null);
        idle();
        title.performClick();
        assertEquals(Arrays.asList("onNativeAdLoaded", "onAdImpressed", "onAdClicked"), events.names);
        // The manager keeps one native ad in its native map after the show.
        assertEquals(1, FissionMediationManager.getNativeMap().size());
    }

    @Test
    public void interstitialShowsPlaysAndCloses() throws Exception {
        ATInterstitial interstitial = new ATInterstitial(activity, "48767701");
        interstitial.setAdListener(events.listener(ATInterstitialListener.class));
        interstitial.load();
        idle();
        assertTrue(interstitial.isAdReady());
        interstitial.show(activity);
        // The interstitial shows in its own activity, built here as the system would.
        Activity screen = adScreen();
        play();
        // The shown ad is kept under this key, and its win price is the unscaled placeholder eCPM.
        FissionAd shown = (FissionAd) FissionMediationManager.getInstance().ivReferences.get("8767270101");
        assertEquals(String.valueOf(FissionAd.PLACEHOLDER_ECPM), shown.bidWinPrice);
        closeControl(screen).performClick();
        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdShow", "onInterstitialAdVideoStart",
                "onInterstitialAdVideoEnd", "onInterstitialAdClose"), events.names);
        assertTrue(screen.isFinishing());
        // Closing drops the reference, which empties the map.
        assertTrue(FissionMediationManager.getInstance().ivReferences.isEmpty());
    }

    /** The close control of the full-screen ad laid over the activity. */
    private static android.view.View closeControl(Activity host) {
        ViewGroup content = host.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1);
    }

    private ATRewardVideoAd loadReward() {
        ATRewardVideoAd rewardAd = new ATRewardVideoAd(activity, "48767601");
        rewardAd.setAdListener(events.listener(ATRewardVideoListener.class));
        rewardAd.load();
        idle();
        return rewardAd;
    }

    @Test
    public void rewardedVideoRewardsAFullPlay() {
        ATRewardVideoAd rewardAd = loadReward();
        assertTrue(rewardAd.isAdReady());
        rewardAd.show(activity);
        play();
        // The rewarded ad lays its overlay over the app's own activity, so the close control is
        // looked up there.
        closeControl(activity).performClick();
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayEnd",
                "onReward", "onRewardedVideoAdClosed"), events.names);
    }

    @Test
    public void rewardedVideoClosedEarlyGivesNoReward() {
        loadReward().show(activity);
        // Only idle runs, so the clock does not move and the video has not ended at the close; no
        // play end and no reward follow.
        idle();
        closeControl(activity).performClick();
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart", "onRewardedVideoAdClosed"), events.names);
    }

    @Test
    public void rewardedVideoThatCannotShowFailsItsPlay() {
        ATRewardVideoAd rewardAd = loadReward();
        // Showing on a finished activity fails the play instead of showing.
        activity.finish();
        rewardAd.show(activity);
        idle();
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayFailed"), events.names);
    }

    @Test
    public void splashShowsInTheContainerAndIsSkipped() {
        ATSplashAd splashAd = new ATSplashAd(activity, "48767501", events.listener(ATSplashAdListener.class));
        splashAd.loadAd();
        idle();
        assertTrue(splashAd.isAdReady());
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        splashAd.show(activity, container);
        idle();
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        play();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdDismiss"), events.names);
        assertEquals(0, container.getChildCount());
        // onDestory, spelled as the host spells it, drops the loaded ad, so it is no longer ready.
        splashAd.onDestory();
        assertFalse(splashAd.isAdReady());
    }

    @Test
    public void splashIsNotReadyBeforeALoad() {
        assertFalse(new YjSplashAdapter().isAdReady());
    }

    @Test
    public void bannerRecordsTheSlotAndFailsABidWithoutOne() {
        YjBannerAdapter banner = new YjBannerAdapter();
        // A load with only slot_id and a null local map records the slot as the placement ID but
        // yields no banner view.
        banner.loadCustomNetworkAd(activity, Collections.singletonMap("slot_id", "b1"), null);
        assertEquals("b1", banner.getNetworkPlacementId());
        assertNull(banner.getBannerView());
        banner.mLoadListener = events.listener(ATCustomLoadListener.class);
        // A bid with an empty server map has no slot, so the load listener hears an error first
        // and the bid listener a result after it.
        banner.startBiddingRequest(activity, new HashMap<>(), null, events.listener(ATBiddingListener.class));
        assertEquals(Arrays.asList("onAdLoadError", "onC2SBidResult"), events.names);
    }

    /** Records the bid an adapter makes. */
    private static final class Bid implements ATBiddingListener {
        ATBiddingResult result;
        BaseAd ad;

        @Override
        public void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd ad) {
            this.result = result;
            this.ad = ad;
        }

        @Override
        public void onC2SBidResult(ATBiddingResult result) {
            this.result = result;
        }
    }

    /**
     * Each bid uses a new adapter, with the recorder set as its field listener and also passed as
     * the argument.
     */
    private Bid bidNative(Map<String, Object> serverExtra) {
        YjNativeAdapter adapter = new YjNativeAdapter();
        Bid bid = new Bid();
        adapter.mBiddingListener = bid;
        adapter.startBiddingRequest(activity, serverExtra, new HashMap<>(), bid);
        idle();
        return bid;
    }

    @Test
    public void nativeBidIsScaledByTheFetchedRatioAndHearsWinAndLoss() throws Exception {
        // The backend answers the ratio 80 for unit u1 of app 87672.
        backend.handler(TurboAds.class).ratio("87672", "u1", 80);
        Map<String, Object> serverExtra = new HashMap<>();
        serverExtra.put("app_id", "87672");
        serverExtra.put("unit_id", "u1");
        serverExtra.put("unit_type", "1");
        FissionMediationManager.getInstance().initSDK(activity, serverExtra, events.listener(MediationInitCallback.class));
        // Bids are made only once the fetched ratios are stored.
        await(() -> !FissionConfigUtil.configJson.isEmpty());

        Bid won = bidNative(serverExtra);
        // Ratio 80 scales the bid to 0.8 times the placeholder eCPM.
        assertEquals(FissionAd.PLACEHOLDER_ECPM * 0.8, won.result.price, 1e-9);
        // The win notice carries 80, yet the ad records the unscaled placeholder eCPM as its win
        // price.
        won.result.biddingNotice.notifyBidWin(80, 70, new HashMap<>());
        assertEquals(String.valueOf(FissionAd.PLACEHOLDER_ECPM), ((FissionAd) ((FissionNativeExpressAd) won.ad).fissionNative).bidWinPrice);

        // The backend is set up with a ratio for u1 only, so the bid for u2 comes out as the
        // placeholder eCPM, unscaled.
        serverExtra.put("unit_id", "u2");
        Bid lost = bidNative(serverExtra);
        assertEquals(FissionAd.PLACEHOLDER_ECPM, lost.result.price, 1e-9);
        lost.result.biddingNotice.notifyBidLoss("1", 120, new HashMap<>());
        // The loss price 120 is stored as a double's string, "120.0".
        assertEquals("120.0", ((FissionAd) ((FissionNativeExpressAd) lost.ad).fissionNative).bidLossPrice);
    }

    @Test
    public void loadsFailWithoutIdsAndInterstitialsWithoutAnActivity() {
        // An application context is not an activity, so the interstitial load fails.
        ATInterstitial interstitial = new ATInterstitial(activity.getApplicationContext(), "48767701");
        interstitial.setAdListener(events.listener(ATInterstitialListener.class));
        interstitial.load();
        idle();
        YjRewardedVideoAdapter reward = new YjRewardedVideoAdapter();
        reward.mLoadListener = events.listener(ATCustomLoadListener.class);
        // Only app_id is given, so the reward load fails with onAdLoadError.
        reward.loadCustomNetworkAd(activity, Collections.singletonMap("app_id", "87672"), null);
        assertEquals(Arrays.asList("onInterstitialAdLoadFail", "onAdLoadError"), events.names);
    }
}
