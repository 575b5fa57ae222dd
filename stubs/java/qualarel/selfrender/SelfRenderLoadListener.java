/*
 * Stand-in for the Qualarel ad SDK's listener of a self-render native ad load.
 */
package qualarel.selfrender;

import advistanative.SelfRenderAd;

public interface SelfRenderLoadListener {
    void onAdLoaded(SelfRenderAd selfRenderAd);

    void onLoadError(int code, String msg);
}
