/*
 * Pins the generated ids of the splash drawable and the app name string to fixed values, so a
 * resource change that shifts them fails here, and checks that both load and that the package name
 * is the expected one.
 */
package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void resourcesKeepTheirIdsAndLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2131232016, R.drawable.splash_brand);
        assertEquals(2131820672, R.string.app_name);
        assertNotNull(context.getDrawable(R.drawable.splash_brand));
        assertEquals("示例应用", context.getString(R.string.app_name));
        assertEquals("com.sekesf.clenf.sdt", context.getPackageName());
    }
}
