/*
 * Pairs the SDK's ad info for one event with the placement id it came from, and exposes its ad
 * source id and network name.
 */
package app.ads;

import com.anythink.core.api.ATAdInfo;

public class AdEventInfo {

    public ATAdInfo adInfo;
    public String placementId;

    public AdEventInfo(ATAdInfo atInfo, String placementId){
        this.adInfo = atInfo;
        this.placementId = placementId;
    }

    public String getAdSourceId(){
        return adInfo.getAdsourceId();
    }

    public String getNetworkName(){
        return adInfo.getNetworkName();
    }

}
