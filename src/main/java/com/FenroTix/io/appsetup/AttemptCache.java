/*
 * Tracks request ids in insertion order, each either reserved with no value yet or holding a
 * stored result string, and keeps at most eight of them. reserve adds an id with a null value, put
 * fills in a value only for an id already reserved, and take reads it. A null value is what marks
 * an entry as still pending. All three methods are synchronized on the instance, so calls from
 * different threads see one consistent map.
 */
package com.FenroTix.io.appsetup;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AttemptCache {
    /**
     * With 8, reserving a ninth id evicts oldest ids until 7 remain, then the new one makes 8
     * again.
     */
    private static final int MAX_PENDING_ATTEMPTS = 8;
    /**
     * LinkedHashMap keeps insertion order, so the first key from the iterator is the oldest
     * reservation.
     */
    public final Map entries = new LinkedHashMap();

    public static final class CacheLookup {
        public final boolean found;
        public final boolean hasValue;
        public final String value;

        public CacheLookup(boolean found, boolean hasValue, String value) {
            this.found = found;
            this.hasValue = hasValue;
            this.value = value;
        }

        public static CacheLookup miss() {
            return new CacheLookup(false, false, "");
        }

        public static CacheLookup pending() {
            return new CacheLookup(true, false, "");
        }

        public static CacheLookup hit(String value) {
            return new CacheLookup(true, true, value);
        }
    }

    // Registers a request id without a value yet, evicting the oldest entries beyond the limit.
    public synchronized void reserve(String requestId) {
        if (requestId == null || requestId.isEmpty()) return;
        // Removing first means re-reserving an existing id moves it to the newest position and
        // clears any stored value.
        entries.remove(requestId);
        // The check uses >= so that there is room for the entry added below.
        while (entries.size() >= MAX_PENDING_ATTEMPTS) {
            String oldest = (String) entries.keySet().iterator().next();
            entries.remove(oldest);
        }
        entries.put(requestId, null);
    }

    // Stores a value only for an id that was reserved before.
    public synchronized void put(String requestId, String result) {
        if (requestId == null || requestId.isEmpty()) return;
        if (!entries.containsKey(requestId)) return;
        // A null result is stored as "{}" because a null value would read back as still pending.
        entries.put(requestId, result == null ? "{}" : result);
    }

    public synchronized CacheLookup take(String requestId) {
        if (requestId == null || requestId.isEmpty() || !entries.containsKey(requestId)) {
            return CacheLookup.miss();
        }
        String value = (String) entries.get(requestId);
        // A pending entry stays in the map, so later calls can still find it.
        if (value == null) return CacheLookup.pending();
        // A hit removes the entry, so a second take for the same id returns a miss.
        entries.remove(requestId);
        return CacheLookup.hit(value);
    }
}
