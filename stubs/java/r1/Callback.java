package r1;

/** Stand-in for the SSP SDK's result callback. */
public interface Callback {
    void onSuccess(Object content);

    void onFailed(int errorCode, String errorMsg);
}
