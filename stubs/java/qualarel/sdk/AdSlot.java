/*
 * Stand-in for the Qualarel ad SDK's ad request slot: the slot id, the size in dp, the screen
 * orientation, autoplay and the server's extra info.
 */
package qualarel.sdk;

public class AdSlot {
    public String sposId;
    public int width;
    public int height;
    public int orientation;
    public boolean autoPlay;
    public String extraInfo;

    public static class Builder {
        final AdSlot slot = new AdSlot();

        public Builder setSlotId(String slotId) {
            slot.sposId = slotId;
            return this;
        }

        public Builder setAdWidth(int width) {
            slot.width = width;
            return this;
        }

        public Builder setAdHeight(int height) {
            slot.height = height;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            slot.autoPlay = autoPlay;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            slot.extraInfo = extraInfo;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
