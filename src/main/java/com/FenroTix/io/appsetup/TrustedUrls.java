/*
 * Checks strings against one fixed HTTPS host, and separately against two exact policy page URLs.
 */
package com.FenroTix.io.appsetup;

import java.net.URI;

public abstract class TrustedUrls {
    /**
     * The host is extracted once from a literal URL when the class loads.
     */
    public static final String HOST = URI.create("https://mall.example").getHost();

    public static boolean isTrustedHttpsUrl(String value) {
        try {
            URI uri = URI.create(value);
            // Scheme and host are compared case-insensitively; any user-info part or any explicit
            // port, even 443, causes rejection.
            return "https".equalsIgnoreCase(uri.getScheme())
                && HOST.equalsIgnoreCase(uri.getHost())
                && uri.getUserInfo() == null
                && uri.getPort() == -1;
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    public static boolean isPolicyUrl(String value) {
        // Only exact string equality counts, so reordered query parameters or a different
        // percent-encoding case will not match.
        return ("https://mall.example/pages/public/richtext?title="
            + "%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE&type=user-agreement").equals(value)
            || ("https://mall.example/pages/public/richtext?title="
                + "%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96&type=privacy-policy").equals(value);
    }
}
