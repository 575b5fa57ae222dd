/*
 * Stand-in for the Qualarel ad SDK's init callback.
 */
package advistasdk;

public interface QualarelInitCallback {
    void onInitSuccess();

    void onInitFail(int errorCode, String errorMsg);
}
