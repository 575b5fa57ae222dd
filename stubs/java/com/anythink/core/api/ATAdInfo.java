/*
 * Stand-in for the mediation SDK's (com.anythink) ad info: the network and ad source that filled a
 * placement, and the local extra the app set (a live, mutable map).
 */
package com.anythink.core.api;

import java.util.Map;

public class ATAdInfo {
    final String networkName;
    final String adsourceId;
    final int networkFirmId;
    final Map<String, Object> localExtra;

    public ATAdInfo(String networkName, String adsourceId, int networkFirmId, Map<String, Object> localExtra) {
        this.networkName = networkName;
        this.adsourceId = adsourceId;
        this.networkFirmId = networkFirmId;
        this.localExtra = localExtra;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }
}
