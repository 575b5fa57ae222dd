/*
 * Builds an unmodifiable set of three distinct, non-null elements through UniqueSets.
 */
package com.FenroTix.io.appsetup;

import java.util.Set;

public abstract class TripleSets {
    public static Set of(Object a, Object b, Object c) {
        return UniqueSets.of(new Object[] {a, b, c});
    }
}
