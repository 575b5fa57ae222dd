/*
 * Builds an unmodifiable set of four distinct, non-null elements through UniqueSets.
 */
package com.FenroTix.io.appsetup;

import java.util.Set;

public abstract class FourSets {
    public static Set of(Object a, Object b, Object c, Object d) {
        return UniqueSets.of(new Object[] {a, b, c, d});
    }
}
