/*
 * Static checks on untyped values, origins and request shapes that report bad input as null or
 * false instead of throwing. normalizeOrigin reduces a URL to scheme, lowercased host and a
 * non-default port, and matchHttpsOrigin builds on it. isPlainValue underlies both value loops in
 * isValidEnergyRequest.
 */
package com.FenroTix.io.appsetup;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class InputValidators {

    public static final Pattern uuidPattern = Pattern.compile(
            "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    /**
     * Exact matches only: bridgeEnabled must be a Boolean true, so the string "true" fails.
     */
    public static boolean isH5SupercomputingClient(Object actionType, Object bridgeEnabled,
            Object gameId, Object transport) {
        return "H5".equals(actionType)
                && Boolean.TRUE.equals(bridgeEnabled)
                && "supercomputing".equals(gameId)
                && "java-rest".equals(transport);
    }

    public static String normalizeOrigin(String raw, String expectedScheme) {
        try {
            // Leading or trailing whitespace rejects the input outright rather than being trimmed.
            if (raw == null || raw.length() > 2048 || !raw.equals(raw.trim())) {
                return null;
            }
            URI uri = new URI(raw);
            if (!expectedScheme.equals(uri.getScheme()) || uri.getHost() == null
                    || uri.getRawUserInfo() != null || uri.getRawFragment() != null || uri.getRawQuery() != null
                    || uri.getPort() == 0 || uri.getPort() > 65535) {
                return null;
            }
            String host = uri.getHost().toLowerCase(Locale.ROOT);
            int port = uri.getPort();
            return expectedScheme + "://" + host + (port == -1 || port == 443 && "https".equals(expectedScheme) ? "" : ":" + port);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static boolean isPlainValue(Object value) {
        // Rejects NaN and infinite numbers; maps, lists and null are never plain.
        return value instanceof String || value instanceof Boolean
                || value instanceof Number && Double.isFinite(((Number) value).doubleValue());
    }

    public static boolean isDifferent(String left, String right) {
        // Null and empty compare equal, so isDifferent(null, "") is false.
        String expected = left == null ? "" : left;
        String actual = right == null ? "" : right;
        return !expected.equals(actual);
    }

    public static String matchHttpsOrigin(String url, String expected) {
        if (url == null || expected == null) {
            return null;
        }
        String left = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        String right = expected.endsWith("/") ? expected.substring(0, expected.length() - 1) : expected;
        return left.equals(right) && normalizeOrigin(left, "https") != null ? left : null;
    }

    public static boolean isUpperCaseKeyPair(Object entryCode, Object sceneCode) {
        // entryCode must be 1–100 characters and sceneCode 1–50, each starting with an uppercase letter.
        return entryCode instanceof String && ((String) entryCode).matches("[A-Z][A-Z0-9_]{0,99}")
                && sceneCode instanceof String && ((String) sceneCode).matches("[A-Z][A-Z0-9_]{0,49}");
    }

    public static boolean isUuid(Object value) {
        // matches() needs the whole string to be 8-4-4-4-12 hex in either case, with no braces or
        // spaces.
        return value instanceof String && uuidPattern.matcher((String) value).matches();
    }

    public static boolean isValidEnergyRequest(String method, String path,
            Map<String, Object> query, Map<String, Object> body) {
        // Allow only GET/POST and a conservative /energy/ path shape.
        if (!"GET".equals(method) && !"POST".equals(method)) {
            return false;
        }
        // A length above 8, the size of /energy/, requires something after the prefix; dot pairs,
        // query, fragment and backslash are refused.
        if (path == null || !path.startsWith("/energy/") || path.length() <= 8
                || path.indexOf("..") >= 0 || path.indexOf('?') >= 0
                || path.indexOf('#') >= 0 || path.indexOf('\\') >= 0) {
            return false;
        }
        Map<String, Object> queryValues = query == null ? Collections.<String, Object>emptyMap() : query;
        for (Object value : queryValues.values()) {
            // Each query value is capped at 512 UTF-8 bytes; body values get no size cap.
            if (!isPlainValue(value) || String.valueOf(value).getBytes(StandardCharsets.UTF_8).length > 512) {
                return false;
            }
        }
        if ("GET".equals(method)) {
            // A GET must have a null body; even an empty map fails.
            return body == null;
        }
        if (body == null) {
            return false;
        }
        for (Object value : body.values()) {
            if (!isPlainValue(value)) {
                return false;
            }
        }
        // A POST with an empty body map passes.
        return true;
    }

    public static boolean isSafeSingleLine(String value) {
        // Length counts UTF-16 chars from 1 to 16384, and any CR or LF rejects.
        return value != null && !value.isEmpty() && value.length() <= 16384
                && value.indexOf('\r') < 0 && value.indexOf('\n') < 0;
    }

}
