package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.os.Bundle;

/**
 * The see-through screen a rewarded ad plays in. The bridge loads and shows the ad into it and
 * finishes it when the request ends.
 */
public final class RewardedAdActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardedAdBridge.getInstance().attachActivity(this);
    }

    @Override
    public void onDestroy() {
        RewardedAdBridge.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }
}
