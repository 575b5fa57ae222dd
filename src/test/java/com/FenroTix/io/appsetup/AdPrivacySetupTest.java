/*
 * Checks that the OAID is handed out only after consent and that AdSdkInitializer.init passes that
 * ID into each ad network's controller. Those controllers are also told to refuse Android ID,
 * location and background device reads. Some controllers sit in private fields of their init
 * managers, so the test reads them by reflection. setUp starts each test from reset singletons and
 * a cleared TTATInitManager controller.
 */
package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.network.ks.KSATCustomController;
import com.anythink.network.ks.KSATInitManager;
import com.anythink.network.sigmob.SigmobATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.kwad.sdk.api.KsCustomController;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sigmob.windad.WindCustomController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OAID is obtained after consent, and the ad networks get it and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class AdPrivacySetupTest {
    private Context app;

    @Before
    public void setUp() {
        FreshApp.reset();
        app = RuntimeEnvironment.getApplication();
        // FreshApp.reset leaves this controller alone, so it is cleared here; the invalid-OAID
        // test depends on it starting out null.
        TTATInitManager.getInstance().setTtCustomController(null);
    }

    @Test
    public void theOaidObtainedAfterConsentIsTheOnlyIdentifierTheNetworksGet() throws Exception {
        List<String> answers = new ArrayList<>();
        OaidFetcher.request(app, 1_000, answers::add);
        // Without stored consent the callback has already run when this line reads it, since the
        // main looper has not been idled yet.
        assertEquals("", answers.get(0));

        // An accepted version stored under this preferences file and key is what OaidFetcher
        // treats as consent.
        app.getSharedPreferences("qsh_privacy_consent", 0).edit().putString("accepted_version", "5").commit();
        OaidFetcher.request(app, 1_000, answers::add);
        // After consent the answer goes through the main looper, so it must be idled before the
        // second answer exists.
        shadowOf(Looper.getMainLooper()).idle();
        String oaid = answers.get(1);
        assertTrue(DeviceIdValidator.isValidDeviceId(oaid));
        assertEquals(oaid, OaidFetcher.currentOaid());

        AdSdkInitializer.init(oaid);

        assertEquals(oaid, TTATInitManager.getInstance().getTtCustomController().getDevOaid());
        assertFalse(TTATInitManager.getInstance().getTtCustomController().isCanUseAndroidId());
        assertFalse(GlobalSetting.agreeReadDeviceId);
        // This network's controller is wrapped. The reflected manager field holds the wrapper, and
        // getKsCustomeController returns the inner controller whose answers the SDK reads.
        KSATCustomController kuaiShou = held(KSATInitManager.getInstance(), "customController");
        KsCustomController ks = kuaiShou.getKsCustomeController();
        assertEquals(oaid, ks.getOaid());
        assertFalse(ks.canReadLocation());
        WindCustomController sigmob = held(SigmobATInitManager.getInstance(), "windCustomController");
        assertEquals(oaid, sigmob.getDevOaid());
        assertNull(sigmob.getAndroidId());
        assertFalse(ATSDKGlobalSetting.enableGetDeviceInfoInBg);
    }

    @Test
    public void anInvalidOaidLeavesEveryNetworkUntouched() {
        try {
            AdSdkInitializer.init("00000000-0000-0000-0000-000000000000");
            fail("an all-zero OAID must be refused");
        } catch (IllegalArgumentException expected) {
            // The controller is still null, so init threw before configuring any network.
            assertSame(null, TTATInitManager.getInstance().getTtCustomController());
        }
    }

    /** The controller that a network's init manager holds for the network's own start. */
    @SuppressWarnings("unchecked")
    private static <T> T held(Object manager, String field) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the manager's own class, so the name must
        // match a field on that exact class.
        Field held = manager.getClass().getDeclaredField(field);
        held.setAccessible(true);
        return (T) held.get(manager);
    }
}
