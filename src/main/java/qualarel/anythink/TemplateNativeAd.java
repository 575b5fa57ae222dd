/*
 * Wraps a Qualarel TemplateAd as an express native ad whose view the SDK builds; the view is taken
 * from the ad's event dispatcher when the wrapper is constructed. getAdMediaView returns that
 * view, and destroy clears both references so the view is no longer handed out.
 */
package qualarel.anythink;

import android.util.Log;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.zenvero.qualarel.mob.ad.TemplateAd;

public class TemplateNativeAd extends CustomNativeAd {
    public View adView;

    public TemplateAd templateAd;

    public TemplateNativeAd(TemplateAd templateAd) {
        this.adView = templateAd.getEventDispatcher().getExpressAdView();
        this.templateAd = templateAd;
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public View getAdMediaView(Object... objects) {
        if (adView == null) {
            Log.e("Qualarel", "NativeExpress Ad has been destroyed");
            return null;
        }
        // Counts an impression on each call, before the caller has shown the view.
        notifyAdImpression();
        return adView;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The ad's event dispatcher is released after the base class cleanup, once.
        if(templateAd!=null){
            templateAd.getEventDispatcher().destroy();
            templateAd = null;
        }
        // With adView null, later getAdMediaView calls log and return null.
        adView = null;
    }


}
