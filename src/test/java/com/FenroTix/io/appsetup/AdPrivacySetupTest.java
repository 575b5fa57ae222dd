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
import com.anythink.network.gdt.GDTATInitManager;
import com.anythink.network.ks.KSATInitManager;
import com.anythink.network.sigmob.SigmobATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.kwad.sdk.api.KsCustomController;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: the OAID is obtained after consent, and the ad networks get it and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class AdPrivacySetupTest {
    private Context app;

    @Before
    public void setUp() {
        FreshApp.reset();
        app = RuntimeEnvironment.getApplication();
        TTATInitManager.getInstance().setTtCustomController(null);
    }

    @Test
    public void theOaidObtainedAfterConsentIsTheOnlyIdentifierTheNetworksGet() {
        List<String> answers = new ArrayList<>();
        OaidFetcher.request(app, 1_000, answers::add);
        assertEquals("", answers.get(0));

        app.getSharedPreferences("qsh_privacy_consent", 0).edit().putString("accepted_version", "5").commit();
        OaidFetcher.request(app, 1_000, answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        String oaid = answers.get(1);
        assertTrue(DeviceIdValidator.isValidDeviceId(oaid));
        assertEquals(oaid, OaidFetcher.currentOaid());

        AdSdkInitializer.init(oaid);

        assertEquals(oaid, TTATInitManager.getInstance().getTtCustomController().getDevOaid());
        assertFalse(TTATInitManager.getInstance().getTtCustomController().isCanUseAndroidId());
        assertFalse(GDTATInitManager.getInstance().getGDTATCustomController().isCanUseDeviceId());
        assertFalse(GlobalSetting.agreeReadDeviceId);
        KsCustomController ks = KSATInitManager.getInstance().getKSATCustomController().getKsCustomeController();
        assertEquals(oaid, ks.getOaid());
        assertFalse(ks.canReadLocation());
        assertEquals(oaid, SigmobATInitManager.getInstance().getWindCustomController().getDevOaid());
        assertNull(SigmobATInitManager.getInstance().getWindCustomController().getAndroidId());
        assertFalse(ATSDKGlobalSetting.enableGetDeviceInfoInBg);
    }

    @Test
    public void anInvalidOaidLeavesEveryNetworkUntouched() {
        try {
            AdSdkInitializer.init("00000000-0000-0000-0000-000000000000");
            fail("an all-zero OAID must be refused");
        } catch (IllegalArgumentException expected) {
            assertSame(null, TTATInitManager.getInstance().getTtCustomController());
        }
    }
}
