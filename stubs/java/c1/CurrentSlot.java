/*
 * Stand-in for the SSP SDK's record of the slot of the latest request.
 */
package c1;

public final class CurrentSlot {
    public static volatile String slotId;
}
