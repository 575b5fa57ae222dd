/*
 * Wraps a PortraitGalleryResultStore opened under the name realname-direct-results, addressing
 * entries by a token built from a method type and a callback id. Each operation builds the token
 * first and treats a null token as nothing to do or nothing found. Reads turn the underlying
 * outcome into not found, pending or found.
 */
package com.FenroTix.io.appsetup;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public final class RealnameDirectResultStore {
    public enum StartResult {
        STARTED, ATTACHED, FAILED
    }

    /**
     * Three states: notFound has neither flag set, pending is found but not ready, and found
     * carries the result with both flags set.
     */
    public static final class LookupResult {
        public final boolean found;
        public final boolean ready;
        public final JSONObject result;

        public LookupResult(boolean found, boolean ready,
                            JSONObject result) {
            this.found = found;
            this.ready = ready;
            this.result = result;
        }

        public static LookupResult notFound() {
            return new LookupResult(false, false, null);
        }

        public static LookupResult pending() {
            return new LookupResult(true, false, null);
        }

        public static LookupResult found(JSONObject result) {
            return new LookupResult(true, true, result);
        }
    }

    public final PortraitGalleryResultStore store;

    public RealnameDirectResultStore(PortraitGalleryResultStore store) {
        this.store = store;
    }

    /**
     * Returns null when the underlying store cannot be created. Only tokens accepted by
     * RealnameTokens.isRealnameToken are admitted.
     */
    public static RealnameDirectResultStore open(Context context) {
        PortraitGalleryResultStore store =
                PortraitGalleryResultStore.createStore(
                        context,
                        "realname-direct-results",
                        RealnameTokens::isRealnameToken,
                        true);
        return store == null
                ? null
                : new RealnameDirectResultStore(store);
    }

    public boolean saveResult(String type, String callbackId,
                              JSONObject result) {
        String token = RealnameTokens
                .buildRealnameToken(type, callbackId);
        return token != null
                && store.complete(token, result);
    }

    public void discardResult(String type, String callbackId) {
        String token = RealnameTokens
                .buildRealnameToken(type, callbackId);
        if (token != null) {
            store.cancel(token);
        }
    }

    /**
     * Reads through consume, as the portrait polls do. A not-busy outcome reads as not found; a
     * busy one reads as found or pending, depending on whether it is complete.
     */
    public LookupResult getResult(String type, String callbackId) {
        String token = RealnameTokens
                .buildRealnameToken(type, callbackId);
        if (token == null) {
            return LookupResult.notFound();
        }
        PortraitGalleryResultStore.ReadOutcome outcome =
                store.consume(token);
        if (!outcome.busy) {
            return LookupResult.notFound();
        }
        return outcome.complete
                ? LookupResult.found(outcome.result)
                : LookupResult.pending();
    }
}
