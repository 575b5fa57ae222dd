/*
 * Turns reward video SDK events into app callbacks tagged with AppConfig.rewardPlacement, posting
 * load, show, reward and error reports along the way. Each play start raises a stored play count
 * and fetches remote settings into RewardConfig on a new thread. Each close reads that count and
 * those settings to decide on a follow-up interstitial: way 1 loads one on demand, and way 2 shows
 * one from the auto-loading pool. Because the fetch is asynchronous, a close uses whatever the
 * latest fetch has stored by then, or the defaults.
 */
package app.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATDeviceUtils;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

import turbo.ads.ApiConfig;
import turbo.ads.AppConfig;
import turbo.ads.HttpUtil;
import turbo.ads.PrefsUtil;

/*
 * 激励视频
 * 功能回调抽象类
 */
public abstract class RewardVideoHandler implements ATRewardVideoListener {

    public abstract void onLoaded(String placementId);

    public abstract void onPlayStarted(AdEventInfo info);

    public abstract void onPlayEnded(AdEventInfo info);

    public abstract void onPlayClicked(AdEventInfo info);

    public abstract void onRewardGranted(AdEventInfo info);

    public abstract void onVideoClosed(AdEventInfo info);

    public abstract void onRewardLoadFailed(AdErrorWrapper error, String placementId);

    public abstract void onPlayFailed(AdErrorWrapper error, String placementId);

    /**
     * Load and play errors go through the user variant, which adds RewardVideoAdEx's static user
     * id and data and fixes the type at 4.
     */
    @Override
    public void onRewardedVideoAdFailed(AdError error) {
        AdErrorWrapper adError = new AdErrorWrapper(error);
        AdErrorReporter.reportErrorWithUser(adError, AppConfig.rewardPlacement, "onRewardAdLoadError", RewardVideoAdEx.userId, RewardVideoAdEx.userData);
        this.onRewardLoadFailed(adError,AppConfig.rewardPlacement);
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo entity) {
        AdErrorWrapper adError = new AdErrorWrapper(error);
        AdErrorReporter.reportErrorWithUser(adError, AppConfig.rewardPlacement, "onRewardAdPlayError", RewardVideoAdEx.userId, RewardVideoAdEx.userData);
        this.onPlayFailed(adError,AppConfig.rewardPlacement);
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo info) {
        // showIfDue runs before the app's onVideoClosed, so a due interstitial is already started
        // when the app callback runs.
        this.showIfDue();
        this.onVideoClosed(new AdEventInfo(info, AppConfig.rewardPlacement));
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        // The SDK's local extra map is given the stored user id and data ("0" when unset), the
        // device OAID and the network firm id, then posted as the reward report.
        Map map = atAdInfo.getLocalExtra();
        map.put("user_id", PrefsUtil.getString("userId", "0"));
        map.put("user_custom_data", PrefsUtil.getString("userData", "0"));
        map.put("device_id", ATDeviceUtils.getOaid());
        map.put("network_id", atAdInfo.getNetworkFirmId());
        // The reward placement id is appended to the end of the reward URL.
        HttpUtil.postJson(ApiConfig.getRewardV2Url() + AppConfig.rewardPlacement, map);
        this.onRewardGranted(new AdEventInfo(atAdInfo, AppConfig.rewardPlacement));
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
        this.onPlayEnded(new AdEventInfo(info, AppConfig.rewardPlacement));
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo info) {
        logPlayStarted(AppConfig.rewardPlacement);
        // fetchConfig raises the play count here at start, so the close of this same play sees the
        // new count.
        fetchConfig();
        this.onPlayStarted(new AdEventInfo(info, AppConfig.rewardPlacement));
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
        this.onPlayClicked(new AdEventInfo(info, AppConfig.rewardPlacement));
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        logVideoLoaded(AppConfig.rewardPlacement);
        this.onLoaded(AppConfig.rewardPlacement);

    }

    /**
     * Runs on each close and does nothing unless initFlag is 1. With way 1 it builds a fresh
     * interstitial that shows itself once loaded. With way 2 it shows the auto-loaded one only if
     * it is ready. Any other way shows nothing.
     */
    public final void showIfDue() {
        if (RewardConfig.initFlag == 1) {
            int times = PrefsUtil.getInt(RewardConfig.rewardTimesKey, 0);
            // 2 only needs to be non-zero: with gap 0 the modulo is skipped, and no ad is shown.
            Integer count = 2;
            if (RewardConfig.gap != 0) {
                // Example: with gap 3, a count of 6 gives 6 % 3 = 0, so an ad is due; a count of 7
                // gives 1, so none.
                count = times % RewardConfig.gap;
            }
            if (RewardConfig.way == 1 && count == 0) {
                loadInterstitial();
            }
            if (RewardConfig.way == 2 && count == 0) {
                showAutoAd();
            }
        }
    }

    /**
     * Raises the persisted play count on the caller's thread, then GETs the reward placement's
     * settings on a new thread with a 3 second connect timeout. On a 200 reply it reads data.init,
     * data.way and data.pid in that order, and gap only if present, then registers the auto
     * placement. An exception such as a missing key keeps the fields already set; a non-200 reply
     * changes nothing.
     */
    public final void fetchConfig() {
        int times = PrefsUtil.getInt(RewardConfig.rewardTimesKey, 0);
        // The count is raised before the request and whether or not it succeeds, so it counts
        // plays started, not fetches.
        times++;
        PrefsUtil.putInt(RewardConfig.rewardTimesKey, times);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ApiConfig.getInterstitialUrl() + AppConfig.rewardPlacement);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(3000);
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        String data = HttpUtil.readStream(inputStream);
                        JSONObject config = new JSONObject(data);
                        config = config.getJSONObject("data");
                        RewardConfig.initFlag = config.getInt("init");
                        RewardConfig.way = config.getInt("way");
                        RewardConfig.placementId = config.getString("pid");
                        if (config.has("gap")) {
                            RewardConfig.gap = config.getInt("gap");
                        }
                        // Runs after the fields are stored, because addAutoPlacement checks the
                        // new initFlag and way.
                        addAutoPlacement();
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Posts the placement to the reward request URL on each load; like the other helpers here, it
     * is final so subclasses keep the report.
     */
    public final void logVideoLoaded(String placementId) {
        HttpUtil.postPlacement(ApiConfig.getRequestRewardUrl(), placementId);
    }

    public final void logPlayStarted(String placementId) {
        HttpUtil.postPlacement(ApiConfig.getShowRewardUrl(), placementId);
    }

    /**
     * Adds RewardConfig.placementId to the auto-loading interstitial pool only for way 2, the pool
     * that showAutoAd checks.
     */
    public final void addAutoPlacement() {
        if (RewardConfig.initFlag == 1 && RewardConfig.way == 2) {
            ATInterstitialAutoAd.addPlacementId(RewardConfig.placementId);
        }
    }


    /**
     * Shows nothing if the auto ad for RewardConfig.placementId is not ready yet. The empty
     * scenario string and null listener are passed straight to the SDK.
     */
    public void showAutoAd() {
        if (ATInterstitialAutoAd.isAdReady(RewardConfig.placementId)) {
            ATInterstitialAutoAd.show(AppConfig.rewardActivity, RewardConfig.placementId, "", null);
        }
    }

    /**
     * Creates a new interstitial on AppConfig.rewardActivity for each due close and shows it from
     * the load callback; every other listener event, load failure included, does nothing.
     */
    public void loadInterstitial() {
        // final, so the anonymous listener can call show on this same instance.
        final ATInterstitial interstitial = new ATInterstitial(AppConfig.rewardActivity, RewardConfig.placementId);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                interstitial.show(AppConfig.rewardActivity);
            }

            @Override
            public void onInterstitialAdLoadFail(com.anythink.core.api.AdError errorMsg) {
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoError(com.anythink.core.api.AdError errorMsg) {
            }
        });
        interstitial.load();
    }
}
