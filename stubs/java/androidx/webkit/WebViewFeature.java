/*
 * Stand-in for androidx.webkit (not served here): this replacement offers the web message
 * listener and nothing else.
 */
package androidx.webkit;

public final class WebViewFeature {
    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        return "WEB_MESSAGE_LISTENER".equals(feature);
    }
}
