/*
 * Stand-in for the mediation SDK's (com.anythink) placement settings, which the real host gets
 * from its dashboard: a JSON file (stubs/placements.json, or the file the system property
 * "anythink.placements" names) maps each placement id to its ad sources, in waterfall order:
 * {"<placement>": [{"adapter": "<class>", "source_id": "...", "firm_id": 0, "bidding": false,
 * "server": {"app_id": "...", "unit_id": "..."}}]}
 */
package com.anythink.core.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PlacementTable {
    public static final String PROPERTY = "anythink.placements";

    public static final class Entry {
        public final String adapterClass;
        public final String sourceId;
        public final int firmId;
        public final boolean bidding;
        public final Map<String, Object> serverExtra;

        Entry(JSONObject json) {
            adapterClass = json.optString("adapter");
            sourceId = json.optString("source_id");
            firmId = json.optInt("firm_id");
            bidding = json.optBoolean("bidding");
            serverExtra = new HashMap<>();
            JSONObject server = json.optJSONObject("server");
            if (server != null) {
                for (Iterator<String> keys = server.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    serverExtra.put(key, server.opt(key));
                }
            }
        }
    }

    /** The entries of a placement, read afresh so a run may switch tables; none when unknown. */
    public static List<Entry> entries(String placementId) {
        List<Entry> entries = new ArrayList<>();
        try {
            String path = System.getProperty(PROPERTY, "stubs/placements.json");
            JSONObject table = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            JSONArray sources = table.optJSONArray(placementId);
            for (int i = 0; sources != null && i < sources.length(); i++) {
                entries.add(new Entry(sources.getJSONObject(i)));
            }
        } catch (IOException | org.json.JSONException e) {
            android.util.Log.w("anythink", "placement table unreadable", e);
        }
        return entries;
    }
}
