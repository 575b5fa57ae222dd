/*
 * Stand-in for the mediation SDK's (com.anythink) Kuaishou privacy controller, which hands on the
 * network's own controller.
 */
package com.anythink.network.ks;

import com.kwad.sdk.api.KsCustomController;

public abstract class KSATCustomController {
    public abstract boolean getCanReadICCID();

    public abstract boolean getCanReadNearbyWifiList();

    public abstract boolean getCanReadMacAddress();

    public abstract KsCustomController getKsCustomeController();
}
