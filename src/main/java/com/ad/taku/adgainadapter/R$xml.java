/*
 * Holds identifiers of two XML resources, read as plain ints at run time.
 */
package com.ad.taku.adgainadapter;

public final class R$xml {
    public static int adgain_provider_paths = 2132017152;
    public static int sdm_file_paths = 2132017179;

    private R$xml() {
    }
}
