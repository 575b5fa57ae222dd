/*
 * Builds an unmodifiable set of two distinct, non-null elements through UniqueSets.
 */
package com.FenroTix.io.appsetup;

import java.util.Set;

public abstract class PairSets {
    public static Set of(Object a, Object b) {
        return UniqueSets.of(new Object[] {a, b});
    }
}
