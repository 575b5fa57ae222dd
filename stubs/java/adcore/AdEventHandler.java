/*
 * Stand-in for the SSP SDK's events of a splash or self-render ad, fired by its AdContext.
 */
package adcore;

public interface AdEventHandler {
    void onAdShow();

    void onAdClick();

    void onPause();

    void onResume();

    void onSkip();

    void onMaterialLoaded();

    void onMaterialFailed(int code, String message);

    void onRedirect();

    void onDownloadStart();

    void onDownloadPause();

    void onDownloadFinish();

    void onInstalled();

    /** The time the ad has been shown, in milliseconds. */
    void onVideoDuration(long time);

    void onLeaveApp();

    void onTimeOver();
}
