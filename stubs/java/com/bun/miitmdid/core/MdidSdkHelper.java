/*
 * Stand-in for the MSA OAID device service (com.bun.miitmdid), a device service that can't be had
 * here. This device supports it: the answer arrives through the listener (code 0) and carries
 * one OAID, made at random once per device run, as a device keeps its id.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.interfaces.IdentifierListener;

import java.util.UUID;

public final class MdidSdkHelper {
    private static final String DEVICE_OAID = UUID.randomUUID().toString();

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logOn, IdentifierListener listener) {
        listener.onSupport(true, new IdSupplier() {
            @Override public boolean isSupported() { return true; }
            @Override public String getOAID() { return DEVICE_OAID; }
        });
        return 0;
    }
}
