/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) ad request: slot id and type (1 native,
 * 2 splash, 3 interstitial, 5 rewarded video), express style and ad count.
 */
package com.zm.fissionsdk.api;

import android.content.Context;

public final class FissionSlot {
    public Context context;
    public String requestId = "";
    public int slotType;
    public int expressType;
    public String slotId;
    public int count = 1;

    public static final class Builder {
        final FissionSlot slot = new FissionSlot();

        public Builder setContext(Context context) {
            slot.context = context;
            return this;
        }

        public Builder setRequestId(String requestId) {
            slot.requestId = requestId;
            return this;
        }

        public Builder setSlotType(int slotType) {
            slot.slotType = slotType;
            return this;
        }

        public Builder setExpressType(int expressType) {
            slot.expressType = expressType;
            return this;
        }

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setCount(int count) {
            slot.count = count;
            return this;
        }

        public FissionSlot build() {
            return slot;
        }
    }
}
