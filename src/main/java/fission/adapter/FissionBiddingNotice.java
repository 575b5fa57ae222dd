/*
 * Relays the mediation framework's bidding results back to a Fission ad object that is held as a
 * plain Object. Each notification checks the object against the reward-video, interstitial, splash
 * and native interfaces in that order, calls the first match and returns. Every call is wrapped so
 * that exceptions from the ad SDK are swallowed.
 */
package fission.adapter;

import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATSDK;
import com.zm.fissionsdk.api.interfaces.IFissionInterstitial;
import com.zm.fissionsdk.api.interfaces.IFissionNative;
import com.zm.fissionsdk.api.interfaces.IFissionRewardVideo;
import com.zm.fissionsdk.api.interfaces.IFissionSplash;

import java.util.Map;

public class FissionBiddingNotice implements ATBiddingNotice {
    /**
     * Set once at construction and may be of any type. An object matching none of the four
     * interfaces makes both notify methods do nothing except clear this field.
     */
    public Object adObject;

    public FissionBiddingNotice(Object adObject) {
        this.adObject = adObject;
    }

    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        // Declares RMB cents as the unit for prices exchanged with this network.
        return ATAdConst.CURRENCY.RMB_CENT;
    }

    @Override
    public void notifyBidDisplay(boolean isWin, double bidPrice) {

    }

    @Override
    public void notifyBidLoss(final String lossReason, double atPrice, Map extMap) {
        if (ATSDK.isNetworkLogDebug()) {
            // Logs only when network debug logging is on; a null adObject prints as an empty
            // prefix.
            Log.i("fission", (adObject != null ? adObject.toString() : "") + ": notifyBidLoss lossCode:" + lossReason);
        }

        try {
            if (adObject instanceof IFissionRewardVideo) {
                ((IFissionRewardVideo) adObject).onBidFail(String.valueOf(atPrice), "");
                return;
            }
        } catch (Throwable e) {
        }
        try {
            if (adObject instanceof IFissionInterstitial) {
                ((IFissionInterstitial) adObject).onBidFail(String.valueOf(atPrice), "");
                return;
            }
        } catch (Throwable e) {
        }
        try {
            if (adObject instanceof IFissionSplash) {
                ((IFissionSplash) adObject).onBidFail(String.valueOf(atPrice), "");
                return;
            }
        } catch (Throwable e) {
        }
        try {
            if (adObject instanceof IFissionNative) {
                ((IFissionNative) adObject).onBidFail(String.valueOf(atPrice), "");
                return;
            }
        } catch (Throwable e) {
        }
        // Reached only when no branch returned, that is when the object matched no interface or
        // each matching call threw.
        adObject = null;
    }

    @Override
    public void notifyBidWin(double wmPrice, double secPrice, Map extMap) {
        try {
            if (adObject instanceof IFissionRewardVideo) {
                IFissionRewardVideo ad = (IFissionRewardVideo) adObject;
                // On a win, the ad reports its own eCPM as the settlement price, not wmPrice or
                // secPrice from the framework.
                ad.onBidSuccess(String.valueOf(ad.getECpm()));
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i("fission", (adObject != null ? adObject.toString() : "") + ": notifyBidWin: " + extMap.toString());
                }
                return;
            }
        } catch (Throwable e) {
        }
        try {
            if (adObject instanceof IFissionInterstitial) {
                IFissionInterstitial ad = (IFissionInterstitial) adObject;
                ad.onBidSuccess(String.valueOf(ad.getECpm()));
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i("fission", (adObject != null ? adObject.toString() : "") + ": notifyBidWin: " + extMap.toString());
                }
                return;
            }
        } catch (Throwable e) {
        }
        try {
            if (adObject instanceof IFissionSplash) {
                IFissionSplash ad = (IFissionSplash) adObject;
                ad.onBidSuccess(String.valueOf(ad.getECpm()));
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i("fission", (adObject != null ? adObject.toString() : "") + ": notifyBidWin: " + extMap.toString());
                }
                return;
            }
        } catch (Throwable e) {
        }
        try {
            if (adObject instanceof IFissionNative) {
                IFissionNative ad = (IFissionNative) adObject;
                ad.onBidSuccess(String.valueOf(ad.getECpm()));
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i("fission", (adObject != null ? adObject.toString() : "") + ": notifyBidWin: " + extMap.toString());
                }
                return;
            }
        } catch (Throwable e) {
        }
        adObject = null;
    }
}
