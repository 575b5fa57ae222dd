/*
 * Stand-in for the mediation SDK's (com.anythink) base of a banner adapter: the host puts its
 * banner view in the app's banner. The app has no banner placement.
 */
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {
    public abstract View getBannerView();
}
