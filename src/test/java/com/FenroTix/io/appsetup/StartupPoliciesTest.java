/*
 * Checks two startup rules without Android. StartupPermissionPolicy picks the next permission
 * group to ask from the API level, a granted-permission check and a handled-group check, and maps
 * a group to its permission strings. SplashAdFrequencyPolicy decides whether the splash may show
 * from the placement, the stored frequency state, whether it already showed in this process, the
 * clock and today's date.
 */
package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.FenroTix.io.appsetup.SplashAdFrequencyPolicy.Decision;
import com.FenroTix.io.appsetup.SplashAdFrequencyPolicy.FrequencyState;
import com.FenroTix.io.appsetup.StartupPermissionPolicy.Group;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The rules of the startup permission sequence and of the splash frequency. */
public class StartupPoliciesTest {
    /**
     * Fixed clock in epoch milliseconds, so the intervals below are exact.
     */
    private static final long NOW = 1_800_000_000_000L;

    @Test
    public void groupsComeInOrderSkippingHandledAndGrantedOnes() {
        Set<String> granted = new HashSet<>();
        Set<Group> handled = new HashSet<>();
        // With nothing granted or handled on API 34, location comes first.
        assertEquals(Group.LOCATION, StartupPermissionPolicy.selectNextGroup(34, granted::contains, handled::contains));

        // Approximate location alone counts as an answer to the location group.
        granted.add("android.permission.ACCESS_COARSE_LOCATION");
        assertEquals(Group.CAMERA, StartupPermissionPolicy.selectNextGroup(34, granted::contains, handled::contains));

        handled.add(Group.CAMERA);
        // A handled group is skipped even though nothing in it was granted; after images, no group
        // is left and null is returned.
        assertEquals(Group.IMAGES, StartupPermissionPolicy.selectNextGroup(34, granted::contains, handled::contains));
        handled.add(Group.IMAGES);
        assertNull(StartupPermissionPolicy.selectNextGroup(34, granted::contains, handled::contains));
    }

    @Test
    public void imagesAreAskedWithThePermissionOfTheApiLevel() {
        // API 33 and up asks READ_MEDIA_IMAGES and 32 asks READ_EXTERNAL_STORAGE; location asks
        // fine and coarse together.
        assertArrayEquals(new String[] {"android.permission.READ_MEDIA_IMAGES"},
            StartupPermissionPolicy.permissionsFor(Group.IMAGES, 33));
        assertArrayEquals(new String[] {"android.permission.READ_EXTERNAL_STORAGE"},
            StartupPermissionPolicy.permissionsFor(Group.IMAGES, 32));
        assertEquals(Arrays.asList("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
            Arrays.asList(StartupPermissionPolicy.permissionsFor(Group.LOCATION, 34)));
    }

    @Test
    public void theSplashShowsOncePerProcessWithinTheDailyLimitAndInterval() {
        // The assertions below show 600 acting as a minimum interval in seconds and 2 as the daily
        // limit.
        SplashPlacement placement = SplashPlacement.create("APP_COLD_START", "TURBO", "app", "pid", 1, 0, 600, 2, "ENTER_APP");
        String today = "20270115";
        // Arguments are last show time, day of the count and count; zero, empty and zero mean
        // never shown.
        FrequencyState none = new FrequencyState(0, "", 0);

        assertEquals(Decision.ELIGIBLE, SplashAdFrequencyPolicy.evaluate(placement, none, false, NOW, today));
        // A true flag for an earlier show in this process wins before any count is checked.
        assertEquals(Decision.SHOWN_THIS_PROCESS, SplashAdFrequencyPolicy.evaluate(placement, none, true, NOW, today));
        assertEquals(Decision.DAILY_LIMIT, SplashAdFrequencyPolicy.evaluate(
            placement, new FrequencyState(NOW - 3_600_000, today, 2), false, NOW, today));
        // Yesterday's count does not limit today.
        assertEquals(Decision.ELIGIBLE, SplashAdFrequencyPolicy.evaluate(
            placement, new FrequencyState(NOW - 3_600_000, "20270114", 2), false, NOW, today));
        // 599 000 ms is under 600 s, so one show today a little under ten minutes ago is too
        // recent.
        assertEquals(Decision.MIN_INTERVAL, SplashAdFrequencyPolicy.evaluate(
            placement, new FrequencyState(NOW - 599_000, today, 1), false, NOW, today));
        // A failure placement built from a status such as DISABLED is reported as INVALID_CONFIG.
        assertEquals(Decision.INVALID_CONFIG, SplashAdFrequencyPolicy.evaluate(
            SplashPlacement.failure("DISABLED"), none, false, NOW, today));
    }
}
