/*
 * Stand-in for the SSP SDK's result callback.
 */
package r1;

public interface Callback {
    void onSuccess(Object content);

    void onFailed(int errorCode, String errorMsg);
}
