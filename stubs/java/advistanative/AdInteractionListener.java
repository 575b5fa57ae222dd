/*
 * Stand-in for the Qualarel ad SDK's listener of a self-render ad's registered views.
 */
package advistanative;

public interface AdInteractionListener {
    void onAdError(int code, String msg);

    void onAdClicked();

    void onAdExposure();
}
