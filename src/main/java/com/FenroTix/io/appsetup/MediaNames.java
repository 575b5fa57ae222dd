/*
 * Recognizes names made of the prefix portrait- or gallery- followed by 1 to 100 letters, digits,
 * dots or hyphens; null never matches.
 */
package com.FenroTix.io.appsetup;

import java.util.regex.Pattern;

public abstract class MediaNames {
    public static final Pattern portraitPattern =
        Pattern.compile("^portrait-[A-Za-z0-9.-]{1,100}$");
    public static final Pattern galleryPattern =
        Pattern.compile("^gallery-[A-Za-z0-9.-]{1,100}$");

    public static boolean isPortrait(String value) {
        return value != null && portraitPattern.matcher(value).matches();
    }

    public static boolean isGallery(String value) {
        return value != null && galleryPattern.matcher(value).matches();
    }

    /**
     * E.g. gallery-a.b-1 matches, while portrait- on its own does not.
     */
    public static boolean isPortraitOrGallery(String value) {
        return isPortrait(value) || isGallery(value);
    }
}
