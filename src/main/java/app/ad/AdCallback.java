package app.ad;

import android.os.Bundle;

/**
 * Receives an ad view's events: category "lifecycle", "click", "video" or a renderer's own, the
 * event name, and its data.
 */
public interface AdCallback {
    void onEvent(String category, String event, Bundle data);
}
