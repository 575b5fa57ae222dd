/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.FenroTix.io.appsetup;

public abstract class ReservedStubTwo { }
