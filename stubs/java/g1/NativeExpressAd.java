/*
 * Stand-in for the SSP SDK's native express ad interface and its listener.
 */
package g1;

import android.view.View;

public interface NativeExpressAd {
    void setListener(Listener listener);

    void render();

    void destroy();

    View getAdView();

    interface Listener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onError(int code, String message);

        void onFinish();

        void onVideoPlay();

        void onVideoPause();

        void onVideoFinish();

        void onVideoStop();
    }
}
