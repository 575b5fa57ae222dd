/*
 * Empty abstract class with no members or behavior of its own.
 */
package com.FenroTix.io.appsetup;

public abstract class PlaceholderBase {
}
