/*
 * Stand-in for the Qualarel ad SDK's listener of a template ad (splash, rewarded video, native
 * express): load, show and interaction events, on the main thread.
 */
package qualarel.listener;

import com.zenvero.qualarel.mob.ad.TemplateAd;

public interface AdListener {
    void onAdLoaded(TemplateAd ad);

    void onResourceReady();

    void onLoadError(int code, String msg);

    void onShowError(int code, String msg);

    void onAdExposure();

    void onAdClicked();

    void onAdSkipped();

    void onAdClosed();
}
