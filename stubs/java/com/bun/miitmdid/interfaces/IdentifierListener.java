/*
 * Stand-in for the MSA OAID device service (com.bun.miitmdid): the answer of one lookup.
 */
package com.bun.miitmdid.interfaces;

public interface IdentifierListener {
    void onSupport(boolean initialized, IdSupplier supplier);
}
