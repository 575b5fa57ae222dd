/*
 * Stand-in for the Qualarel ad SDK's public face of a TemplateAd: price and bid id, readiness, the
 * dialog and container shows, the express view, and destroy.
 */
package p8;

import android.view.View;
import android.view.ViewGroup;

import com.zenvero.qualarel.mob.ad.TemplateAd;

public class AdEventDispatcher {
    final TemplateAd ad;

    public AdEventDispatcher(TemplateAd ad) {
        this.ad = ad;
    }

    /** In RMB cents. */
    public int getPrice() {
        return ad.adResult == null ? 0 : ad.adResult.getCpm();
    }

    public String getBidId() {
        return ad.adResult == null ? "" : ad.adResult.getRequestId();
    }

    public boolean canShow() {
        return ad.loaded && !ad.destroyed && ad.canShow();
    }

    /** Shows the ad as a dialog over the activity it was loaded with. */
    public void show() {
        ad.showDialog(ad.activityRef == null ? null : ad.activityRef.get());
    }

    public void showInContainer(ViewGroup container) {
        ad.showInContainer(container);
    }

    public View getExpressAdView() {
        ad.ensureInitialized();
        return ad.adView;
    }

    public void destroy() {
        ad.destroy();
    }
}
