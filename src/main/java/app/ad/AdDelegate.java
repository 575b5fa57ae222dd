package app.ad;

import adcore.RenderListener;

/**
 * Holds the callback that show() passes when registering with the renderer.
 */
public final class AdDelegate implements RenderListener {
    public final AdCallback delegate;

    public AdDelegate(AdCallback callback) {
        this.delegate = callback;
    }
}
