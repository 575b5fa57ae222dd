/*
 * Builds unmodifiable sets from fixed elements and throws on any null or repeated element. The
 * FourSets, PairSets and TripleSets helpers, and the key set in ScreenLayout, all go through it.
 */
package com.FenroTix.io.appsetup;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class UniqueSets {
    /** Builds an unmodifiable set, rejecting null and duplicate elements. */
    public static Set of(Object... values) {
        HashSet elements = new HashSet(values.length);
        for (Object item : values) {
            // requireNonNull throws NullPointerException for a null element. HashSet.add returns
            // false for a repeat, which becomes an IllegalArgumentException, so a duplicated
            // constant key fails as soon as its class loads.
            if (!elements.add(Objects.requireNonNull(item))) {
                throw new IllegalArgumentException("duplicate element: " + item);
            }
        }
        return Collections.unmodifiableSet(elements);
    }
}
