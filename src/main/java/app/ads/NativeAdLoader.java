/*
 * Thin subclass of ATNative that only passes the context, placement id and load listener to its
 * parent.
 */
package app.ads;

import android.content.Context;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;

/**
 * 本地广告组件
 */
public class NativeAdLoader extends ATNative {

    public NativeAdLoader(Context context, String placementId, ATNativeNetworkListener listener) {
        super(context, placementId, listener);
    }
}
