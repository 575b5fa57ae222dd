/*
 * Stand-in for the Qualarel ad SDK's listener of an ad view's touches and visibility; the
 * TemplateAd implements it.
 */
package t8;

public interface AdEventListener {
    void setDownPosition(int downX, int downY);

    void setUpPosition(int upX, int upY);

    void handleSensorClick();

    void handleClick();

    void onContainerTooSmall();

    void onHidden();
}
