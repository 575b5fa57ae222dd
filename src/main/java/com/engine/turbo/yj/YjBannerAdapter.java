/*
 * Banner adapter that names its network fission and reports the Fission SDK version.
 * loadCustomNetworkAd only records the slot id and context. startBiddingRequest reads slot_id and,
 * when it is missing, fails both the load listener and the bidding listener.
 */
package com.engine.turbo.yj;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.zm.fissionsdk.api.FissionSdk;

import java.util.Map;

public class YjBannerAdapter extends CustomBannerAdapter {

    public Context context;
    public String slotId = "";
    public ViewGroup bannerView;

    @Override
    public String getNetworkName() {
        return "fission";
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public void destory() {
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return FissionSdk.getSdkVersionName();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // The cast throws ClassCastException if slot_id holds a non-String value, while a missing
        // key leaves slotId null.
        this.slotId = (String)serverExtra.get("slot_id");
        this.context = context;

    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        slotId = (String) serverExtras.get("slot_id");
        // isEmpty is true for both null and "", so an absent key also takes this failure path.
        if(TextUtils.isEmpty(slotId)){
            if(mLoadListener != null){
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            if(biddingListener != null){
                biddingListener.onC2SBidResult(ATBiddingResult.fail("slot_id is empty!"));
            }
            // Returns true on both paths, so the caller is always told the request was taken.
            return true;
        }

        return true;
    }



}
