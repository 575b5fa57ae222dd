/*
 * Thin subclass of ATSplashAd that passes the context, placement id and listener straight to its
 * parent.
 */
package app.ads;

import android.content.Context;

import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

/*
 * 开屏广告组件
 */
public class SplashAdLoader extends ATSplashAd {

    public SplashAdLoader(Context context, String placementId, ATSplashAdListener listener) {
        super(context, placementId, listener);
    }
}
