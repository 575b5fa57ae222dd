/*
 * Stand-in for the uni mini-program SDK (io.dcloud): the handle of an opened mini-program.
 */
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    boolean isRunning();

    boolean showUniMP();

    boolean closeUniMP();

    /** Hands an event from the host to the running program's script. */
    boolean sendUniMPEvent(String event, Object data);
}
