/*
 * Stand-in for androidx.webkit (not served here). addWebMessageListener injects a bridge object
 * through WebView.addJavascriptInterface: the page calls <name>.postMessage(text), the listener
 * gets it on the main thread only while the page's origin is one of the allowed ones, and
 * replies reach the page's <name>.onmessage({data}).
 */
package androidx.webkit;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Set;

public final class WebViewCompat {
    public interface WebMessageListener {
        void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin,
                boolean isMainFrame, JavaScriptReplyProxy replyProxy);
    }

    private WebViewCompat() {
    }

    public static void addWebMessageListener(WebView webView, String jsObjectName,
            Set<String> allowedOriginRules, WebMessageListener listener) {
        webView.addJavascriptInterface(new Bridge(webView, jsObjectName, allowedOriginRules, listener),
                jsObjectName);
    }

    public static void removeWebMessageListener(WebView webView, String jsObjectName) {
        webView.removeJavascriptInterface(jsObjectName);
    }

    /** The object the page sees under the listener's name. */
    public static final class Bridge {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final WebView webView;
        private final Set<String> allowedOrigins;
        private final WebMessageListener listener;
        private final JavaScriptReplyProxy replyProxy;

        Bridge(WebView webView, String name, Set<String> allowedOrigins, WebMessageListener listener) {
            this.webView = webView;
            this.allowedOrigins = allowedOrigins;
            this.listener = listener;
            this.replyProxy = new JavaScriptReplyProxy() {
                @Override
                public void postMessage(String message) {
                    mainHandler.post(() -> webView.evaluateJavascript("window." + name + " && " + name
                            + ".onmessage && " + name + ".onmessage({data:" + JSONObject.quote(message) + "})",
                            null));
                }
            };
        }

        @JavascriptInterface
        public void postMessage(String data) {
            mainHandler.post(() -> {
                String url = webView.getUrl();
                Uri page = url == null ? null : Uri.parse(url);
                if (page == null || page.getScheme() == null || page.getHost() == null) return;
                String origin = page.getScheme() + "://" + page.getHost()
                        + (page.getPort() == -1 ? "" : ":" + page.getPort());
                if (!allowedOrigins.contains("*") && !allowedOrigins.contains(origin)) return;
                listener.onPostMessage(webView, new WebMessageCompat(data), Uri.parse(origin), true, replyProxy);
            });
        }
    }
}
