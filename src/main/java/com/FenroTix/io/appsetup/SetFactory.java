/*
 * Forwards five elements to UniqueSets.of and returns the set it builds.
 */
package com.FenroTix.io.appsetup;

import java.util.Set;

public abstract class SetFactory
{
    public static <E> Set<E> of(E first, E second, E third, E fourth, E fifth)
    {
        return UniqueSets.of(first, second, third, fourth, fifth);
    }
}
