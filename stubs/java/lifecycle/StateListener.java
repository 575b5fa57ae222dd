/*
 * Stand-in for the template SDK's show-state listener.
 */
package lifecycle;

public interface StateListener {
    void onAttachStateChanged(boolean attached);

    void onShowTimeChanged(int showTime);

    void onFocusChanged(boolean windowFocus);
}
