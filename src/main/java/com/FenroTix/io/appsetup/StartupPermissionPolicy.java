package com.FenroTix.io.appsetup;

import android.Manifest;
import android.os.Build;

import java.util.function.Predicate;

/**
 * The permission groups asked after consent, in the order ConsentMessages tells the user:
 * foreground location (precise or approximate), camera, then reading images.
 */
public abstract class StartupPermissionPolicy {

    public enum Group {
        LOCATION,
        CAMERA,
        IMAGES
    }

    /**
     * The first group that is neither handled nor granted, or null when none is left. A group
     * counts as granted when any of its permissions is held, so approximate location alone is
     * enough.
     */
    public static Group selectNextGroup(int sdkInt, Predicate<String> hasPermission, Predicate<Group> isHandled) {
        for (Group group : Group.values()) {
            if (isHandled.test(group)) continue;
            boolean granted = false;
            for (String permission : permissionsFor(group, sdkInt)) {
                granted |= hasPermission.test(permission);
            }
            if (!granted) return group;
        }
        return null;
    }

    /** Images use READ_MEDIA_IMAGES from API 33 and READ_EXTERNAL_STORAGE before. */
    public static String[] permissionsFor(Group group, int sdkInt) {
        switch (group) {
            case LOCATION:
                return new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                };
            case CAMERA:
                return new String[] {Manifest.permission.CAMERA};
            default:
                return new String[] {
                    sdkInt >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE
                };
        }
    }
}
