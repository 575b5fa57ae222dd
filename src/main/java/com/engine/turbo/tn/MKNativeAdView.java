package com.engine.turbo.tn;

import android.content.Context;
import android.graphics.Color;

import com.anythink.nativead.api.ATNativeAdView;

/**
 * The Turbo layer's container for one native-feed ad: the mediation SDK renders the ad into it,
 * and it keeps the ad on a white card clipped to its own bounds, so nothing draws over the page
 * around the ad window.
 */
public class MKNativeAdView extends ATNativeAdView {

    public MKNativeAdView(Context context) {
        super(context);
        setClipChildren(true);
        setClipToPadding(true);
        setBackgroundColor(Color.WHITE);
    }
}
