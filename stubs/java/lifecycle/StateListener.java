package lifecycle;

/** Stand-in for the template SDK's show-state listener. */
public interface StateListener {
    void onAttachStateChanged(boolean attached);

    void onShowTimeChanged(int showTime);

    void onFocusChanged(boolean windowFocus);
}
