/*
 * Subclass of ATSplashAdExtraInfo that only forwards the dismiss type and splash-eye ad to its
 * parent.
 */
package app.ads;

import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.IATSplashEyeAd;

public class SplashExtraInfo extends ATSplashAdExtraInfo {

    public SplashExtraInfo(int dismissType, IATSplashEyeAd atSplashEyeAd) {
        super(dismissType, atSplashEyeAd);
    }
}
