/*
 * Stand-in for androidx.webkit (not served here). addWebMessageListener keeps the listener per
 * WebView and bridge name with its allowed origin rules, and removeWebMessageListener drops it.
 * The page's side is PageFrame: a frame of the page at an origin posts to the bridge object (as
 * its script calls <name>.postMessage(text)) and receives what the host replies through its
 * JavaScriptReplyProxy; runs and tests play the page with it. A WebView that runs scripts also
 * gets the bridge object through addJavascriptInterface, posting as its main frame, and replies
 * reach the page's <name>.onmessage({data}).
 */
package androidx.webkit;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WebViewCompat {
    public interface WebMessageListener {
        void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin,
                boolean isMainFrame, JavaScriptReplyProxy replyProxy);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<WebView, Map<String, Registration>> listeners = new WeakHashMap<>();

    private WebViewCompat() {
    }

    public static void addWebMessageListener(WebView webView, String jsObjectName,
            Set<String> allowedOriginRules, WebMessageListener listener) {
        synchronized (listeners) {
            Map<String, Registration> named = listeners.get(webView);
            if (named == null) listeners.put(webView, named = new HashMap<>());
            if (named.containsKey(jsObjectName)) {
                throw new IllegalArgumentException(jsObjectName + " is already registered");
            }
            named.put(jsObjectName, new Registration(allowedOriginRules, listener));
        }
        webView.addJavascriptInterface(new Bridge(webView, jsObjectName), jsObjectName);
    }

    public static void removeWebMessageListener(WebView webView, String jsObjectName) {
        synchronized (listeners) {
            Map<String, Registration> named = listeners.get(webView);
            if (named != null) named.remove(jsObjectName);
        }
        webView.removeJavascriptInterface(jsObjectName);
    }

    private static final class Registration {
        final Set<String> allowedOriginRules;
        final WebMessageListener listener;

        Registration(Set<String> allowedOriginRules, WebMessageListener listener) {
            this.allowedOriginRules = allowedOriginRules;
            this.listener = listener;
        }

        /** A rule is "*" or an origin "scheme://host[:port]". */
        boolean allows(Uri origin) {
            return allowedOriginRules.contains("*") || allowedOriginRules.contains(originOf(origin));
        }
    }

    /** The origin "scheme://host[:port]" of a URI. */
    private static String originOf(Uri uri) {
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
    }

    /**
     * One frame of the page shown in a WebView, at its origin: the page's side of the bridge.
     * Replies and events the host posts to this frame are kept in received, in order.
     */
    public static class PageFrame extends JavaScriptReplyProxy {
        public final List<String> received = new CopyOnWriteArrayList<>();
        private final WebView webView;
        private final String origin;
        private final boolean mainFrame;

        public PageFrame(WebView webView, String origin, boolean mainFrame) {
            this.webView = webView;
            this.origin = origin;
            this.mainFrame = mainFrame;
        }

        /**
         * Posts text to the bridge object named jsObjectName, on the main thread. False when the
         * page has no such object: no listener of that name, or one whose rules leave this
         * origin out.
         */
        public boolean post(String jsObjectName, String data) {
            Registration registration;
            synchronized (listeners) {
                Map<String, Registration> named = listeners.get(webView);
                registration = named == null ? null : named.get(jsObjectName);
            }
            Uri source = Uri.parse(origin);
            if (registration == null || source.getScheme() == null || source.getHost() == null
                    || !registration.allows(source)) {
                return false;
            }
            Runnable deliver = () -> registration.listener.onPostMessage(webView,
                    new WebMessageCompat(data), source, mainFrame, this);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver.run();
            } else {
                mainHandler.post(deliver);
            }
            return true;
        }

        @Override
        public void postMessage(String message) {
            received.add(message);
        }
    }

    /** The object a page's script sees under the listener's name, posting as its main frame. */
    public static final class Bridge {
        private final WebView webView;
        private final String name;

        Bridge(WebView webView, String name) {
            this.webView = webView;
            this.name = name;
        }

        @JavascriptInterface
        public void postMessage(String data) {
            mainHandler.post(() -> {
                String url = webView.getUrl();
                Uri page = url == null ? null : Uri.parse(url);
                if (page == null || page.getScheme() == null || page.getHost() == null) return;
                new PageFrame(webView, originOf(page), true) {
                    @Override
                    public void postMessage(String message) {
                        mainHandler.post(() -> webView.evaluateJavascript("window." + name + " && "
                                + name + ".onmessage && " + name + ".onmessage({data:"
                                + JSONObject.quote(message) + "})", null));
                    }
                }.post(name, data);
            });
        }
    }
}
