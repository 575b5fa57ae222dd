/*
 * Declares an empty abstract base type with no members.
 */
package com.FenroTix.io.appsetup;

public abstract class NativeFeedBase {
}
