/*
 * Stand-in for the SSP SDK's request parameters of one ad: code id, slot id, size in dp, muted
 * start.
 */
package api;

public class AdParams {
    private final String codeId;
    private final String slotId;
    private final int width;
    private final int height;
    private final boolean muted;

    public AdParams(String codeId, String slotId, int width, int height, boolean muted) {
        this.codeId = codeId;
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        this.muted = muted;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public String toString() {
        return "AdParams{codeId=" + codeId + ", slotId=" + slotId + ", " + width + "x" + height + ", muted=" + muted + "}";
    }
}
