/*
 * Stand-in for the mediation SDK's (com.anythink) base of a rewarded video adapter. mUserId and
 * mUserData are the local extras "user_id" and "user_custom_data" the host hands on.
 */
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    public CustomRewardedVideoEventListener mImpressionListener;
    public String mUserId = "";
    public String mUserData = "";

    public abstract void show(Activity activity);
}
