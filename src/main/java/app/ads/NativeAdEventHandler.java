/*
 * Turns native ad view events into app callbacks tagged with AppConfig.nativePlacement. An
 * impression is first posted to the native show URL and then passed to handleImpression. Clicks go
 * straight to handleClick, and video start, end and progress events do nothing.
 */
package app.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;

import turbo.ads.ApiConfig;
import turbo.ads.AppConfig;
import turbo.ads.HttpUtil;

/*
 * 本地广告
 * 功能回调抽象类
 */
public abstract class NativeAdEventHandler implements ATNativeEventListener {

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
        // The report is sent before the subclass callback, so it has already gone out even if
        // handleImpression throws.
        reportImpression(AppConfig.nativePlacement);
        handleImpression(new AdEventInfo(entity, AppConfig.nativePlacement));
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
        handleClick(new AdEventInfo(entity, AppConfig.nativePlacement));
    }

    @Override
    public void onAdVideoStart(ATNativeAdView view) {
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView view) {
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
    }

    public abstract void handleImpression(AdEventInfo info);

    public abstract void handleClick(AdEventInfo info);

    public void reportImpression(String placementId){
        HttpUtil.postPlacement(ApiConfig.getShowNativeUrl(), placementId);
    }
}
