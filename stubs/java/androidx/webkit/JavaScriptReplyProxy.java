/*
 * Stand-in for androidx.webkit (not served here): the channel that answers a page's bridge
 * object.
 */
package androidx.webkit;

public abstract class JavaScriptReplyProxy {
    public abstract void postMessage(String message);
}
