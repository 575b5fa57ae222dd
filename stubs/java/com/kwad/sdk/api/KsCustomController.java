/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad) privacy controller: what the SDK may read, and the
 * identifiers the app hands in itself.
 */
package com.kwad.sdk.api;

import java.util.List;

public abstract class KsCustomController {
    public abstract boolean canReadLocation();

    public abstract boolean canUseMacAddress();

    public abstract boolean canUsePhoneState();

    public abstract boolean canUseStoragePermission();

    public abstract boolean canUseOaid();

    public abstract boolean canReadInstalledPackages();

    public abstract String getImei();

    public abstract String[] getImeis();

    public abstract String getAndroidId();

    public abstract List getInstalledPackages();

    public abstract String getMacAddress();

    public abstract String getOaid();
}
