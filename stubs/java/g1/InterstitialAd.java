/*
 * Stand-in for the SSP SDK's interstitial ad interface and its listener.
 */
package g1;

import android.app.Activity;

public interface InterstitialAd {
    void setListener(Listener listener);

    void launchAdActivity(Activity activity);

    void destroy();

    interface Listener {
        void onAdShow();

        void onAdClick();

        void onFailed(int code, String message);

        void onAdDismiss();

        void onVideoPlay();

        void onVideoPause();

        void onVideoFinish();

        void onVideoStop();
    }
}
