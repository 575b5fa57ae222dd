/*
 * Stand-in for the Qualarel ad SDK's end of an ad's display time: a shown ad with a display time
 * (splash, interstitial) closes when it is over; one without (rewarded video) stays until closed.
 */
package p8;

import com.zenvero.qualarel.mob.ad.TemplateAd;

public class RefreshTask implements Runnable {
    final TemplateAd ad;

    public RefreshTask(TemplateAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.displayDuration > 0 && ad.shown && !ad.destroyed) ad.closeAd();
    }
}
