package c1;

/** Stand-in for the SSP SDK's record of the slot of the latest request. */
public final class CurrentSlot {
    public static volatile String slotId;
}
