/*
 * Validates three payload shapes that share one validate step: ids only, ids with geometry, or ids
 * with a visible flag. validate checks for a null payload, forbidden keys, the exact key set and
 * the id format, in that order. parseGeometry and parseVisibility then check their third field and
 * build a new instance. Every failure returns an instance with empty ids and the first failing
 * code.
 */
package com.FenroTix.io.appsetup;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.regex.Pattern;

/**
 * Validated view request: ids, and optionally a geometry or a visibility flag.
 * A non-empty errorCode marks a rejected request.
 */
public final class ViewRequest {
    public static final Pattern idPattern = Pattern.compile("^[A-Za-z0-9._:-]{1,64}$");
    /**
     * Checked before the key set, so these names report FORBIDDEN_FIELD rather than UNKNOWN_FIELD.
     */
    public static final Set<String> forbiddenFields = SetFactory.of("provider", "providerAppId", "providerPlacementId", "slotId", "rewardAmount");
    /**
     * Each parse method compares the payload's key set with exactly one of these three sets.
     */
    public static final Set<String> baseFields = PairSets.of("requestId", "viewId");
    public static final Set<String> geometryFields = TripleSets.of("requestId", "viewId", "geometry");
    public static final Set<String> visibilityFields = TripleSets.of("requestId", "viewId", "visible");

    public final String requestId;
    public final String viewId;
    public final ScreenLayout geometry;
    /**
     * The parse methods set this only in parseVisibility results.
     */
    public final Boolean visible;
    public final String errorCode;

    public ViewRequest(String requestId, String viewId, ScreenLayout geometry, Boolean visible, String errorCode) {
        this.requestId = requestId;
        this.viewId = viewId;
        this.geometry = geometry;
        this.visible = visible;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() { return errorCode.isEmpty(); }

    /**
     * Accepts only the two id keys; a geometry or visible key gives UNKNOWN_FIELD.
     */
    public static ViewRequest parseBase(JSONObject payload) {
        return validate(payload, baseFields);
    }

    public static ViewRequest parseGeometry(JSONObject payload) {
        // Geometry is read only after the key set and both ids pass. A null ScreenLayout result,
        // or a geometry that is no JSON object, becomes INVALID_GEOMETRY.
        ViewRequest base = validate(payload, geometryFields);
        if (!base.isSuccess()) return base;
        ScreenLayout geometry;
        try {
            geometry = ScreenLayout.parse(payload.getJSONObject("geometry"));
        } catch (RuntimeException e) {
            geometry = null;
        }
        if (geometry == null) return error("INVALID_GEOMETRY");
        return new ViewRequest(base.requestId, base.viewId, geometry, null, "");
    }

    public static ViewRequest parseVisibility(JSONObject payload) {
        ViewRequest base = validate(payload, visibilityFields);
        if (!base.isSuccess()) return base;
        // Only a JSON boolean passes: the text 'true', the number 1 or null give
        // INVALID_VISIBILITY.
        if (!payload.containsKey("visible") || !(payload.get("visible") instanceof Boolean)) return error("INVALID_VISIBILITY");
        return new ViewRequest(base.requestId, base.viewId, null, payload.getBoolean("visible"), "");
    }

    // The payload's keys must equal expectedFields exactly.
    public static ViewRequest validate(JSONObject payload, Set<String> expectedFields) {
        if (payload == null) return error("INVALID_ARGUMENT");
        for (String field : forbiddenFields) if (payload.containsKey(field)) return error("FORBIDDEN_FIELD");
        if (!expectedFields.equals(payload.keySet())) return error("UNKNOWN_FIELD");
        String requestId = trimToEmpty(payload.getString("requestId"));
        String viewId = trimToEmpty(payload.getString("viewId"));
        // Ids are trimmed first, so ' a ' passes as 'a'; an empty or 65-character id fails.
        if (!idPattern.matcher(requestId).matches() || !idPattern.matcher(viewId).matches()) return error("INVALID_ARGUMENT");
        return new ViewRequest(requestId, viewId, null, null, "");
    }

    /**
     * Error instances carry empty ids and a null geometry and visible.
     */
    public static ViewRequest error(String code) { return new ViewRequest("", "", null, null, code); }
    public static String trimToEmpty(String value) { return value == null ? "" : value.trim(); }
}
