/*
 * Stand-in for the SSP SDK's loader interface; the ad comes to LoadListener.onSuccess.
 */
package g1;

import api.AdParams;

public interface AdLoader {
    void loadSplash(AdParams adParams, LoadListener listener);

    void loadInterstitial(AdParams adParams, LoadListener listener);

    void loadNative(AdParams adParams, LoadListener listener);

    void loadNativeSelfRender(AdParams adParams, LoadListener listener);

    void loadReward(AdParams adParams, LoadListener listener);

    interface LoadListener {
        void onSuccess(Object ad);

        void onFailed(int code, String message);
    }
}
