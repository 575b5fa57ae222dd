/*
 * Stand-in for the mediation SDK's (com.anythink) base of a native adapter; it hands its
 * CustomNativeAd to the load or bidding listener.
 */
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
