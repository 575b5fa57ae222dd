/*
 * Declares an abstract class with no fields or methods.
 */
package com.FenroTix.io.appsetup;

public abstract class EmptyUtils {}
