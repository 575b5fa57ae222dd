/*
 * Stand-in for the Qualarel ad SDK's entry point. Template ads (splash, rewarded video, native
 * express) are the SDK's own TemplateAd, loaded by its AdController with a plain placeholder ad;
 * a self-render ad is a placeholder with a video player view. Load results come on the main
 * thread.
 */
package qualarel.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zenvero.qualarel.entity.BidRequestEntity;
import com.zenvero.qualarel.mob.ad.TemplateAd;
import com.zenvero.qualarel.mob.view.BaseAdView;
import com.zenvero.qualarel.util.DeviceUtils;

import java.util.UUID;

import advistanative.SelfRenderAd;
import advistasdk.QualarelInitCallback;
import qualarel.listener.AdListener;
import qualarel.listener.RewardedVideoAdListener;
import qualarel.selfrender.SelfRenderLoadListener;

public class QualarelSdk {
    static QualarelSdk instance;
    public String appId;

    public static synchronized QualarelSdk getInstance() {
        if (instance == null) instance = new QualarelSdk();
        return instance;
    }

    public static String getVersion() {
        return "1.0.0";
    }

    public void init(String appId, Application application, QualarelInitCallback callback) {
        this.appId = appId;
        DeviceUtils.init(application);
        callback.onInitSuccess();
    }

    public void loadSplashAd(Activity activity, AdSlot adSlot, AdListener listener) {
        loadTemplateAd(activity, BidRequestEntity.SpaceScene.splash, adSlot, listener);
    }

    public void loadRewardedAd(Activity activity, AdSlot adSlot, RewardedVideoAdListener listener) {
        loadTemplateAd(activity, BidRequestEntity.SpaceScene.incentive, adSlot, listener);
    }

    public void loadNativeAd(Activity activity, AdSlot adSlot, AdListener listener) {
        loadTemplateAd(activity, BidRequestEntity.SpaceScene.feeds, adSlot, listener);
    }

    public void loadSelfRenderNativeAd(Activity activity, AdSlot adSlot, SelfRenderLoadListener listener) {
        SelfRenderAd ad = new SelfRenderAd(activity);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(ad));
    }

    void loadTemplateAd(Activity activity, BidRequestEntity.SpaceScene space, AdSlot adSlot, AdListener listener) {
        new TemplateAd(activity, UUID.randomUUID().toString(), space, adSlot, listener) {
            @Override
            public void createAdView(TemplateAd templateAd) {
                // The view belongs to the activity the ad is bound to; without one it stays unbuilt.
                if (templateAd.activity != null) templateAd.adView = new BaseAdView(templateAd.activity, templateAd);
            }
        }.startLoad();
    }
}
