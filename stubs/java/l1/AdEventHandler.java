/*
 * Stand-in for the SSP SDK's events of an interstitial or native express ad, fired by its
 * AdContext.
 */
package l1;

public interface AdEventHandler {
    void onClose();

    void onVideoPlay();

    void onVideoPause();

    void onVideoFinish();

    void onVideoStop();

    void onError(int errorCode, String errorMsg);

    void onShow();

    void onClick();

    void onReady();

    /** The video position in milliseconds. */
    void onProgress(long progress);

    void onSkip();

    void checkAutoClose();

    /** The material is at hand and rendered. */
    void onAdEnd();

    void onEndCardShow();

    void onVideoStart();

    void onFailed(int errorCode, String errorMsg);
}
