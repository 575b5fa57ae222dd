/*
 * Holds one XML resource identifier, sdm_file_paths, in a non-instantiable class.
 */
package com.jt.topon.adapter;

public final class R$xml {

    public static int sdm_file_paths = 2132017179;

    private R$xml() {
    }
}
