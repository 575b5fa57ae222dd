/*
 * Turns raw host settings (install ID, API base URL, tenant ID) into an immutable result. Any
 * failed check returns the empty result, whose isValid is false, instead of throwing. parse trims
 * the inputs and checks the ID pattern, the tenant and the URL length. It then checks the URI
 * shape and finally strips trailing slashes.
 */
package com.FenroTix.io.appsetup;

import java.net.URI;
import java.util.regex.Pattern;

public abstract class HostConfigParser {
    /**
     * Allows 16 to 64 letters, digits, dots, underscores, colons or hyphens. It is matched after
     * trimming, so a null ID becomes empty and fails.
     */
    public static final Pattern hostIdPattern = Pattern.compile("^[A-Za-z0-9._:-]{16,64}$");

    public static final class ParsedHostConfig {
        public final String installId;
        public final String apiBaseUrl;
        public final int tenantId;

        public ParsedHostConfig(String installId, String apiBaseUrl, int tenantId) {
            this.installId = installId;
            this.apiBaseUrl = apiBaseUrl;
            this.tenantId = tenantId;
        }

        public static ParsedHostConfig empty() {
            return new ParsedHostConfig(null, null, 0);
        }

        /**
         * Only the two strings are checked; parse never builds a non-empty result with a tenant of
         * zero or below.
         */
        public boolean isValid() {
            return installId != null && apiBaseUrl != null;
        }
    }

    public static ParsedHostConfig parse(
        String rawInstallId,
        String rawApiBaseUrl,
        Integer rawTenantId
    ) {
        String installId = rawInstallId == null ? "" : rawInstallId.trim();
        String apiBaseUrl = rawApiBaseUrl == null ? "" : rawApiBaseUrl.trim();
        if (!hostIdPattern.matcher(installId).matches()) {
            return ParsedHostConfig.empty();
        }
        if (rawTenantId == null || rawTenantId <= 0 || apiBaseUrl.isEmpty() || apiBaseUrl.length() > 256) {
            return ParsedHostConfig.empty();
        }

        // URI.create reports bad syntax as IllegalArgumentException, which is caught below and
        // turned into the empty result.
        try {
            URI uri = URI.create(apiBaseUrl);
            // Accepts only https with a non-empty host, no user info, no query and no fragment, on
            // the default port or an explicit 443. A path is allowed.
            if (uri.getScheme() == null
                || !"https".equalsIgnoreCase(uri.getScheme())
                || uri.getHost() == null
                || uri.getHost().isEmpty()
                || uri.getRawUserInfo() != null
                || uri.getRawQuery() != null
                || uri.getRawFragment() != null
                || (uri.getPort() != -1 && uri.getPort() != 443)) {
                return ParsedHostConfig.empty();
            }

            while (apiBaseUrl.endsWith("/")) {
                apiBaseUrl = apiBaseUrl.substring(0, apiBaseUrl.length() - 1);
            }
            if (apiBaseUrl.isEmpty()) {
                return ParsedHostConfig.empty();
            }
            return new ParsedHostConfig(
                installId,
                apiBaseUrl,
                rawTenantId
            );
        } catch (IllegalArgumentException ignored) {
            return ParsedHostConfig.empty();
        }
    }
}
