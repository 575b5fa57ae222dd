/*
 * Receives native load results for AppConfig.nativePlacement. A success is posted to the native
 * request URL and then passed to onLoadSucceeded. A failure is wrapped once, reported with type 3
 * and origin onNativeError, then passed to onLoadFailed with that same wrapper.
 */
package app.ads;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;

import turbo.ads.ApiConfig;
import turbo.ads.AppConfig;
import turbo.ads.HttpUtil;

/*
 * 本地广告资源回调
 * 功能回调抽象类
 */
public abstract class NativeAdLoadHandler implements ATNativeNetworkListener {

    public abstract void onLoadSucceeded(String placementId);

    public abstract void onLoadFailed(AdErrorWrapper error, String placementId);

    /**
     * final, so subclasses cannot replace the request report.
     */
    public final void logLoadEvent(String placementId){
        HttpUtil.postPlacement(ApiConfig.getRequestNativeUrl(), placementId);
    }

    @Override
    public void onNativeAdLoaded() {
        logLoadEvent(AppConfig.nativePlacement);
        this.onLoadSucceeded(AppConfig.nativePlacement);
    }

    @Override
    public void onNativeAdLoadFail(AdError error) {
        AdErrorWrapper errorWrapper = new AdErrorWrapper(error);
        AdErrorReporter.reportError(errorWrapper, AppConfig.nativePlacement, "onNativeError",3);
        this.onLoadFailed(errorWrapper, AppConfig.nativePlacement);
    }
}
