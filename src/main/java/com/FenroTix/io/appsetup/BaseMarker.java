/*
 * Declares an empty abstract class that adds no fields or methods.
 */
package com.FenroTix.io.appsetup;

public abstract class BaseMarker
{
}
