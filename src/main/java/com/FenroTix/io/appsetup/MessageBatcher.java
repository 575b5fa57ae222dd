/*
 * Holds messages until the first flush, which releases them in arrival order; after that, enqueue
 * hands each message straight back as a one-item list and later flushes return nothing.
 */
package com.FenroTix.io.appsetup;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBatcher {
    public final List<JSONObject> pending = new ArrayList<>();
    public boolean flushed;

    public List<JSONObject> enqueue(JSONObject message) {
        if (flushed) {
            return Collections.singletonList(message);
        }
        pending.add(message);
        return Collections.emptyList();
    }

    // Releases the queued messages once; later messages pass straight through enqueue.
    public List<JSONObject> flush() {
        if (flushed) {
            return Collections.emptyList();
        }
        flushed = true;
        // Copying before clear keeps the returned list independent of pending.
        List<JSONObject> messages = new ArrayList<>(pending);
        pending.clear();
        return messages;
    }
}
