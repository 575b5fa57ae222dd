/*
 * Checks that host configuration sent by the main program through the host.configure event is
 * validated, accepted, written to encrypted preferences and read back by a freshly reset session,
 * and that bad values, module callers and altered stored data are refused. Every test starts from
 * MiniPrograms.startMainAndConfigureHost, so tenant 1 is already stored before a test sends its
 * own configuration, and the later tenantId 1 assertions depend on that. The parser test calls
 * HostConfigParser.parse directly, which pins down trimming and URL rules without going through
 * events or storage.
 */
package com.FenroTix.io.appsetup;

import static com.FenroTix.io.appsetup.MiniPrograms.AIGC;
import static com.FenroTix.io.appsetup.MiniPrograms.MAIN;
import static com.FenroTix.io.appsetup.MiniPrograms.json;
import static com.FenroTix.io.appsetup.MiniPrograms.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Host configuration from the main program, kept encrypted across restarts; the parser's rules. */
@RunWith(RobolectricTestRunner.class)
public class HostConfigurationTest {
    /**
     * Kept without a trailing slash because it doubles as the expected normalised base that parsed
     * and stored values are compared with.
     */
    private static final String BASE = "https://api.host.example/app-api";

    @Before
    public void setUp() {
        MiniPrograms.startMainAndConfigureHost();
    }

    @Test
    public void theMainProgramConfiguresTheHostAndTheConfigurationOutlivesARestart() {
        // The base is sent with a trailing "/", so the event path must accept that form.
        JSONObject answer = send(MAIN, "host.configure", json("installId", "install-0123456789abcdef",
                "apiBaseUrl", BASE + "/", "tenantId", 7));
        assertTrue(answer.toJSONString(), answer.getBooleanValue("ok"));
        // The stored form is sealed, not plain text.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("qsh_host_config", 0)
                .getString("encrypted_config", "");
        // isEmpty is checked first because an empty string would also pass the "does not contain
        // the install id" check.
        assertFalse(stored, stored.isEmpty() || stored.contains("install-0123456789abcdef"));

        // The direct channel configures too (its answer is not handed back; the store shows it).
        assertTrue(QshDirectBridge.invoke("host.configure", json("installId", "install-0123456789abcdef",
                "apiBaseUrl", BASE, "tenantId", 8).toJSONString()).contains("ACCEPTED"));

        // A new process: the app's singletons start empty and read what the device kept.
        FreshApp.reset();
        // After the reset the session holds nothing, and initHost is the call that loads the kept
        // configuration from preferences before getHostConfig is read.
        AppSession.getInstance().initHost(RuntimeEnvironment.getApplication());
        HostConfigStore.NativeHostConfig config = AppSession.getInstance().getHostConfig();
        assertEquals("install-0123456789abcdef", config.installId);
        assertEquals(BASE, config.apiBaseUrl);
        // Tenant 8 rather than 7 shows that the later direct-channel call replaced the event-path
        // configuration: the last accepted write wins.
        assertEquals(8, config.tenantId);
    }

    @Test
    public void badConfigurationsAndOtherCallersAreRefused() {
        // One refusal per rule: a plain http base, an install id that is too short, and an https
        // base on a different host.
        for (JSONObject bad : new JSONObject[] {
                json("installId", "install-0123456789abcdef", "apiBaseUrl", "http://api.host.example/app-api", "tenantId", 7),
                json("installId", "short", "apiBaseUrl", BASE, "tenantId", 7),
                json("installId", "install-0123456789abcdef", "apiBaseUrl", "https://other.example/app-api", "tenantId", 7)}) {
            JSONObject answer = send(MAIN, "host.configure", bad);
            assertEquals(bad.toJSONString(), "INVALID_HOST_CONFIG", answer.getString("code"));
            assertEquals("宿主运行配置无效", answer.getString("message"));
        }
        // Tenant 1 comes from setUp, so it being unchanged shows that no refused call touched the
        // stored configuration.
        assertEquals(1, AppSession.getInstance().getHostConfig().tenantId);

        // The module is opened first because send asserts that the target program is running, and
        // AIGC must be running to act as a module caller.
        assertTrue(send(MAIN, "module.open", json("moduleId", "aigc")).getBooleanValue("ok"));
        JSONObject child = send(AIGC, "host.configure", json("installId", "install-0123456789abcdef",
                "apiBaseUrl", BASE, "tenantId", 9));
        assertEquals("FORBIDDEN_CALLER", child.getString("code"));
        assertEquals(1, AppSession.getInstance().getHostConfig().tenantId);

        // A stored value that was altered is not read.
        RuntimeEnvironment.getApplication().getSharedPreferences("qsh_host_config", 0).edit()
                .putString("encrypted_config", "AAAAAAAAAAAAAAAA.AAAAAAAAAAAAAAAAAAAAAAAA").commit();
        // After encrypted_config is overwritten with another string, getHostConfig yields null
        // rather than the previous tenant, so a stored value that does not decode is dropped
        // instead of returned.
        assertNull(AppSession.getInstance().getHostConfig());
    }

    @Test
    public void parserKeepsOnlyHttpsBasesOnPort443WithAValidInstallIdAndTenant() {
        // Spaces around both fields are trimmed and the extra trailing slashes are removed, so "
        // BASE// " parses to BASE.
        HostConfigParser.ParsedHostConfig trimmed = HostConfigParser.parse(" install-0123456789abcdef ", " " + BASE + "// ", 3);
        assertEquals("install-0123456789abcdef", trimmed.installId);
        assertEquals(BASE, trimmed.apiBaseUrl);
        // An explicit :443 is accepted, but 8443, user info, a query and a fragment each make the
        // base invalid.
        assertTrue(HostConfigParser.parse("install-0123456789abcdef", "https://api.host.example:443/app-api", 3).isValid());
        assertFalse(HostConfigParser.parse("install-0123456789abcdef", "https://api.host.example:8443/app-api", 3).isValid());
        assertFalse(HostConfigParser.parse("install-0123456789abcdef", "https://user@api.host.example/app-api", 3).isValid());
        assertFalse(HostConfigParser.parse("install-0123456789abcdef", BASE + "?a=1", 3).isValid());
        assertFalse(HostConfigParser.parse("install-0123456789abcdef", BASE + "#top", 3).isValid());
        assertFalse(HostConfigParser.parse("install-0123456789abcdef", BASE, 0).isValid());
        assertFalse(HostConfigParser.parse("install-0123456789abcdef", BASE, null).isValid());
        assertFalse(HostConfigParser.parse("install 0123456789abcdef", BASE, 3).isValid());
        assertFalse(HostConfigParser.parse("install-0123456789abcdef", "https://", 3).isValid());
    }
}
