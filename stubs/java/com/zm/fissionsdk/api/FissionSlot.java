/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) ad request: slot id and type (1 native,
 * 2 splash, 3 interstitial, 5 rewarded video), express style and ad count.
 */
package com.zm.fissionsdk.api;

import android.content.Context;

public final class FissionSlot {
    public final Context context;
    public final String requestId;
    public final int slotType;
    public final int expressType;
    public final String slotId;
    public final int count;

    FissionSlot(Builder builder) {
        context = builder.context;
        requestId = builder.requestId;
        slotType = builder.slotType;
        expressType = builder.expressType;
        slotId = builder.slotId;
        count = builder.count;
    }

    public static final class Builder {
        Context context;
        String requestId = "";
        int slotType;
        int expressType;
        String slotId;
        int count = 1;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setSlotType(int slotType) {
            this.slotType = slotType;
            return this;
        }

        public Builder setExpressType(int expressType) {
            this.expressType = expressType;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public FissionSlot build() {
            return new FissionSlot(this);
        }
    }
}
