/*
 * Validates native feed state names and builds the JSON event payload for one feed state change.
 * buildFeedEvent checks the state through isValidState before filling any field.
 */
package com.FenroTix.io.appsetup;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;

/** Builds state event payloads for the native feed. */
public abstract class NativeFeedStates {
    /**
     * Set of the four accepted state names; isValidState matches exact, case-sensitive strings, so
     * "Loaded" is rejected.
     */
    private static final Set FEED_STATES = FourSets.of(
        "loaded",
        "shown",
        "closed",
        "failed"
    );

    public static boolean isValidState(String state) {
        return FEED_STATES.contains(state);
    }

    public static JSONObject buildFeedEvent(
        String state, String requestId, String viewId, String placementCode,
        String sceneCode, String pageRoute, String position, int configRevision,
        String code, String message
    ) {
        // An unknown state throws before any payload is built, so callers never receive a partial
        // event.
        if (!isValidState(state)) throw new IllegalArgumentException("Unsupported native feed state");
        JSONObject payload = new JSONObject();
        payload.put("state", state);
        payload.put("requestId", requestId);
        payload.put("viewId", viewId);
        payload.put("placementCode", placementCode);
        payload.put("sceneCode", sceneCode);
        payload.put("pageRoute", pageRoute);
        payload.put("position", position);
        payload.put("configRevision", configRevision);
        // Null code and message become empty strings, so both keys are always present as strings;
        // the other string fields are stored as given.
        payload.put("code", code == null ? "" : code);
        payload.put("message", message == null ? "" : message);
        return payload;
    }
}
