/*
 * Forwards a native ad's close-button click to onCloseClicked. It wraps the SDK ad info with
 * AppConfig.nativePlacement, and the view argument is not passed on.
 */
package app.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

import turbo.ads.AppConfig;

/*
 * 本地广告
 * 点击关闭按钮回调抽象类
 */
public abstract class NativeDislikeHandler extends ATNativeDislikeListener {

    @Override
    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo entity) {
        this.onCloseClicked(new AdEventInfo(entity, AppConfig.nativePlacement));
    }

   public abstract void onCloseClicked(AdEventInfo info);
}
