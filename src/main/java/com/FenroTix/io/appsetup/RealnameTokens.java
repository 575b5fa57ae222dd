/*
 * Maps the two realname event names to meta or verify prefixes, and checks ids and prefixed tokens
 * by regex; every token that buildRealnameToken returns matches isRealnameToken.
 */
package com.FenroTix.io.appsetup;

import java.util.regex.Pattern;

/** Builds and checks realname request tokens. */
public abstract class RealnameTokens {
    public static final Pattern tokenPattern = Pattern.compile("^[A-Za-z0-9_-]{12,64}$");
    public static final Pattern prefixedTokenPattern = Pattern.compile("^realname-(meta|verify)-[A-Za-z0-9_-]{12,64}$");

    public static boolean isRealnameMethod(String eventName) {
        return "realname.metaInfo".equals(eventName) || "realname.verify".equals(eventName);
    }

    public static boolean isRealnameToken(String token) {
        return token != null && prefixedTokenPattern.matcher(token).matches();
    }

    public static boolean isValidId(String requestId) {
        return requestId != null && tokenPattern.matcher(requestId).matches();
    }

    public static String buildRealnameToken(String eventName, String requestId) {
        // Returns null for other events or for an id outside 12 to 64 letters, digits, underscores
        // or hyphens; ('realname.verify','abcdefghijkl') gives 'realname-verify-abcdefghijkl'.
        if (!isRealnameMethod(eventName) || !isValidId(requestId)) return null;
        return "realname-" + ("realname.metaInfo".equals(eventName) ? "meta-" : "verify-") + requestId;
    }
}
