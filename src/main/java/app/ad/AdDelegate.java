package app.ad;

import android.os.Bundle;

import adcore.RenderListener;

/**
 * Holds the callback that show() passes when registering with the renderer, and hands it the
 * renderer's own events.
 */
public final class AdDelegate implements RenderListener {
    public final AdCallback delegate;

    public AdDelegate(AdCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onRenderEvent(String category, String event, Bundle data) {
        delegate.onEvent(category, event, data);
    }
}
