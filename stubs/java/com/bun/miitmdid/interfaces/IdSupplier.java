/*
 * Stand-in for the MSA OAID device service (com.bun.miitmdid): what the service hands back.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
