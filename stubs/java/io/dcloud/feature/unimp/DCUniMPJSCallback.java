/*
 * Stand-in for the uni mini-program SDK (io.dcloud): the answer channel of one event that a
 * program's script sent to the host.
 */
package io.dcloud.feature.unimp;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}
