/*
 * Turns splash ad SDK events into app callbacks tagged with AppConfig.splashPlacement, posting
 * request and show reports along the way. A load is posted to the request URL before onAdReady. A
 * no-ad error is reported with type 1 before onAdFailed. A timeout builds a local error and calls
 * onAdFailed without reporting it. Each show counts a splash and starts loadConfig, whose settings
 * SplashInterstitialHelper later uses to decide on a follow-up interstitial.
 */
package app.ads;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import turbo.ads.ApiConfig;
import turbo.ads.AppConfig;
import turbo.ads.HttpUtil;
import turbo.ads.PrefsUtil;

/*
 * 开屏广告
 * 功能回调抽象类
 */
public abstract class SplashExHandler implements ATSplashExListener {

    public abstract void onAdReady(String placementId);

    public abstract void onAdShowed(AdEventInfo info);

    public abstract void onAdFailed(AdErrorWrapper error, String placementId);

    public abstract void onAdDismissed(AdEventInfo info, SplashExtraInfo extraInfo);

    @Override
    public void onAdLoaded(boolean isTimeout) {
        String placementId = AppConfig.splashPlacement;
        logAdLoaded(placementId);
        this.onAdReady(placementId);
    }

    @Override
    public void onNoAdError(com.anythink.core.api.AdError error) {
        String placementId = AppConfig.splashPlacement;
        AdErrorWrapper errorWrapper = new AdErrorWrapper(error);
        AdErrorReporter.reportError(errorWrapper, placementId, "onSplashAdError", 1);
        this.onAdFailed(errorWrapper, placementId);
    }

    @Override
    public void onAdLoadTimeout() {
        // The timeout error is built locally and, unlike in onNoAdError, is not posted to the
        // error endpoint.
        try {
        	String placementId = AppConfig.splashPlacement;
            CustomAdError adError = new CustomAdError("100007", "广告加载超时", "", "");
            AdErrorWrapper errorWrapper = new AdErrorWrapper(adError);
            this.onAdFailed(errorWrapper, placementId);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        // logAdShown and loadConfig run before the app callback, so the splash count is already
        // raised when onAdShowed runs.
        logAdShown(AppConfig.splashPlacement);
        loadConfig();
        this.onAdShowed(new AdEventInfo(atAdInfo, AppConfig.splashPlacement));
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        // The dismiss type and splash-eye ad are copied into this package's SplashExtraInfo, the
        // type that onAdDismissed receives.
        SplashExtraInfo info = new SplashExtraInfo(atSplashAdExtraInfo.getDismissType(), atSplashAdExtraInfo.getAtSplashEyeAd());
        this.onAdDismissed(new AdEventInfo(atAdInfo, AppConfig.splashPlacement), info);
    }

    /**
     * Clicks, deeplink results and download confirmations do nothing here.
     */
    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo confirmInfo) {

    }

    /**
     * Counts the splash show and sets splashLoaded before the request. Fetched values arrive later
     * on a background thread and are read by SplashInterstitialHelper.maybeShow. A failure or a
     * non-200 response keeps the earlier values. A missing init, pid or activity stops the update
     * after the fields before it are set; initFlag is set last, once the others are.
     */
    public final void loadConfig() {
        int times = PrefsUtil.getInt(SplashInterstitialHelper.splashTimesKey, 0);
        times++;
        SplashInterstitialHelper.splashLoaded = true;
        PrefsUtil.putInt(SplashInterstitialHelper.splashTimesKey, times);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The splash placement id is appended to the splash settings URL, and the
                    // connect timeout is 3 seconds.
                    URL url = new URL(ApiConfig.getSplashUrl() + AppConfig.splashPlacement);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(3000);
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        String data = HttpUtil.readStream(inputStream);
                        JSONObject config = new JSONObject(data);
                        config = config.getJSONObject("data");
                        int init = config.getInt("init");
                        SplashInterstitialHelper.placementId = config.getString("pid");
                        SplashInterstitialHelper.activityName = config.getString("activity");
                        // gap keeps its earlier or default value when the reply omits it.
                        if (config.has("gap")) {
                            SplashInterstitialHelper.gap = config.getInt("gap");
                        }
                        SplashInterstitialHelper.initFlag = init;
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Posts the splash placement to the request URL on each load; final, so subclasses keep the
     * report.
     */
    public final void logAdLoaded(String placementId) {
        HttpUtil.postPlacement(ApiConfig.getRequestSplashUrl(), placementId);
    }

    /**
     * Posts to the show URL on each impression, just before loadConfig counts it.
     */
    public final void logAdShown(String placementId) {
        HttpUtil.postPlacement(ApiConfig.getShowSplashUrl(), placementId);
    }
}
