/*
 * Produces either a request with trimmed, validated strings and a parsed ScreenLayout, or an
 * error-only instance with empty strings, a null geometry and the code of the first failed check.
 * parse checks in a fixed order: null payload, forbidden keys, missing geometry, exact key set,
 * caller match, string formats, then geometry. A payload with several problems therefore reports
 * only the earliest one.
 */
package com.FenroTix.io.appsetup;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.regex.Pattern;

/**
 * Validates a caller-supplied placement request. Unknown, missing or malformed
 * fields are rejected, and moduleAppId must equal the given authorizedModule.
 */
public final class PlacementRequest {
    /**
     * 1 to 64 letters, digits, dots, underscores, colons or hyphens: 'req-1.a:2' passes, 'req 1'
     * fails.
     */
    public static final Pattern idPattern = Pattern.compile("^[A-Za-z0-9._:-]{1,64}$");
    /**
     * A hyphenated 8-4-4-4-12 hex UUID with version digit 1 to 5 and variant digit 8, 9, a or b,
     * in either case.
     */
    public static final Pattern uuidPattern = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[1-5][0-9a-fA-F]{3}-[89aAbB][0-9a-fA-F]{3}-[0-9a-fA-F]{12}$");
    public static final Pattern codePattern = Pattern.compile("^[A-Z][A-Z0-9_]{0,63}$");
    public static final Pattern namePattern = Pattern.compile("^[A-Za-z][A-Za-z0-9_-]{0,63}$");
    /**
     * A slash, then 1 to 255 letters, digits, underscores, slashes or hyphens; '/a//b' matches but
     * parse rejects it for the double slash.
     */
    public static final Pattern routePattern = Pattern.compile("^/[A-Za-z0-9_/-]{1,255}$");
    /**
     * Checked before the key-set test, so these names report FORBIDDEN_FIELD rather than
     * UNKNOWN_FIELD.
     */
    public static final Set<String> forbiddenFields = SetFactory.of("provider", "providerAppId", "providerPlacementId", "slotId", "rewardAmount");
    public static final Set<String> requiredFields = UniqueSets.of("requestId", "viewId", "bindingToken", "placementCode",
            "sceneCode", "pageRoute", "position", "moduleAppId", "geometry");

    public final String requestId;
    public final String viewId;
    public final String bindingToken;
    public final String placementCode;
    public final String sceneCode;
    public final String pageRoute;
    public final String position;
    public final String moduleAppId;
    public final ScreenLayout geometry;
    /**
     * Empty for a valid request; isSuccess dereferences it, so it must not be null.
     */
    public final String errorCode;

    public PlacementRequest(String requestId, String viewId, String bindingToken, String placementCode,
                            String sceneCode, String pageRoute, String position, String moduleAppId,
                            ScreenLayout geometry, String errorCode) {
        this.requestId = requestId; this.viewId = viewId; this.bindingToken = bindingToken;
        this.placementCode = placementCode; this.sceneCode = sceneCode; this.pageRoute = pageRoute;
        this.position = position; this.moduleAppId = moduleAppId; this.geometry = geometry;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() { return errorCode.isEmpty(); }

    public static PlacementRequest parse(JSONObject payload, String authorizedModule) {
        if (payload == null) return error("INVALID_ARGUMENT");
        for (String field : forbiddenFields) if (payload.containsKey(field)) return error("FORBIDDEN_FIELD");
        // A missing geometry reports INVALID_GEOMETRY here, ahead of the key-set test that would
        // give UNKNOWN_FIELD.
        if (!payload.containsKey("geometry")) return error("INVALID_GEOMETRY");
        if (!requiredFields.equals(payload.keySet())) return error("UNKNOWN_FIELD");

        // getString turns non-string values into text, so a numeric requestId 42 becomes '42' and
        // passes idPattern.
        String requestId = trimToEmpty(payload.getString("requestId"));
        String viewId = trimToEmpty(payload.getString("viewId"));
        String bindingToken = trimToEmpty(payload.getString("bindingToken"));
        String placementCode = trimToEmpty(payload.getString("placementCode"));
        String sceneCode = trimToEmpty(payload.getString("sceneCode"));
        String pageRoute = trimToEmpty(payload.getString("pageRoute"));
        String position = trimToEmpty(payload.getString("position"));
        String moduleAppId = trimToEmpty(payload.getString("moduleAppId"));

        // A null or blank authorizedModule matches only an empty moduleAppId, which then fails
        // namePattern and yields INVALID_ARGUMENT.
        if (!moduleAppId.equals(trimToEmpty(authorizedModule))) return error("CALLER_MISMATCH");
        // position is compared after trimming and case-sensitively: ' TOP ' passes, 'top' fails.
        if (!idPattern.matcher(requestId).matches() || !idPattern.matcher(viewId).matches()
                || !uuidPattern.matcher(bindingToken).matches() || !codePattern.matcher(placementCode).matches()
                || !namePattern.matcher(sceneCode).matches() || !namePattern.matcher(moduleAppId).matches()
                || !routePattern.matcher(pageRoute).matches()
                || pageRoute.contains("//") || pageRoute.contains("..")
                || !("TOP".equals(position) || "BOTTOM".equals(position))) return error("INVALID_ARGUMENT");

        // Geometry is parsed last, only after every string field has passed. A geometry that is
        // no JSON object, such as text that is no JSON, is invalid too.
        ScreenLayout geometry;
        try {
            geometry = ScreenLayout.parse(payload.getJSONObject("geometry"));
        } catch (RuntimeException e) {
            geometry = null;
        }
        if (geometry == null) return error("INVALID_GEOMETRY");
        return new PlacementRequest(requestId, viewId, bindingToken, placementCode, sceneCode, pageRoute,
                position, moduleAppId, geometry, "");
    }

    /**
     * Every string field is empty and geometry is null, so check isSuccess before reading fields.
     */
    public static PlacementRequest error(String code) { return new PlacementRequest("", "", "", "", "", "", "", "", null, code); }
    public static String trimToEmpty(String value) { return value == null ? "" : value.trim(); }
}
