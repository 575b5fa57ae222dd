/*
 * Parses a JSON lookup response into a BridgeEntry, or returns null when any check fails. It keeps
 * the one entry whose entryCode matches, requires its sceneCode and bridge settings to pass, and
 * turns its h5Url into a URL and an origin.
 */
package com.FenroTix.io.appsetup;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

/** Action-entry lookup result carrying a validated bridge URL. */
public final class BridgeEntry {
    public final String url;
    public final String origin;

    public BridgeEntry(final String url, final String origin) {
        this.url = url;
        this.origin = origin;
    }

    /**
     * Returns null rather than throwing: any exception from a missing key or a wrong type is
     * caught at the end.
     */
    public static BridgeEntry parseEntry(final String body, final String entryCode, final String sceneCode) {
        try {
            final JSONObject payload = new JSONObject(body);
            // The code must be an Integer equal to 0 and data must be an array, otherwise null.
            if (!(payload.opt("code") instanceof Integer) || payload.getInt("code") != 0
                || !(payload.opt("data") instanceof JSONArray)) {
                return null;
            }
            final JSONArray data = payload.getJSONArray("data");
            JSONObject found = null;
            for (int index = 0; index < data.length(); index++) {
                final JSONObject current = data.optJSONObject(index);
                if (current == null || !entryCode.equals(current.opt("entryCode"))) continue;
                // Duplicates are rejected. For example, two entries that both carry entryCode "a"
                // give null, not the first match.
                if (found != null) return null;
                found = current;
            }
            if (found == null || !sceneCode.equals(found.opt("sceneCode"))) {
                return null;
            }
            final JSONObject action = found.getJSONObject("action");
            final JSONObject bridge = action.getJSONObject("bridge");
            // isNull is true for an absent key as well as a JSON null, so launchEndpoint and
            // webSocketUrl must be absent or null.
            if (!InputValidators.isH5SupercomputingClient(action.opt("type"), action.opt("bridgeEnabled"), bridge.opt("gameId"), bridge.opt("transport"))
                || !(action.opt("h5Url") instanceof String)
                || !bridge.isNull("launchEndpoint") || !bridge.isNull("webSocketUrl")) {
                return null;
            }
            final String url = action.getString("h5Url");
            final String origin = InputValidators.normalizeOrigin(url, "https");
            if (origin == null) return null;
            final HttpUrl parsed = HttpUrl.parse(url);
            // The stored url is HttpUrl's canonical string, not the raw h5Url text.
            return parsed == null ? null : new BridgeEntry(parsed.toString(), origin);
        } catch (Exception error) {
            return null;
        }
    }
}
