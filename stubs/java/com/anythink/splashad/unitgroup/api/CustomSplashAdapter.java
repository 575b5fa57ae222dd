/*
 * Stand-in for the mediation SDK's (com.anythink) base of a splash adapter.
 */
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.splashad.api.IATSplashEyeAd;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
    public CustomSplashEventListener mImpressionListener;

    public abstract void show(Activity activity, ViewGroup container);

    /** The small view a splash leaves on screen after it closes; none by default. */
    public IATSplashEyeAd getSplashEyeAd() {
        return null;
    }
}
