/*
 * Covers the login session kept in the "qsh_wgt_session" preferences. The main program writes it
 * with auth.setSession, reads the full form with auth.getSession and clears it; a module such as
 * AIGC receives only a reduced form and may neither write nor clear it. Calling
 * startMainAndConfigureHost again shows that the session survives a new process and is loaded into
 * AppSession's auth token. The second test calls LoginSessionStore.normalizeSession directly to
 * check size limits, then shows that a blank token logs out and that an unreadable stored value
 * gives SESSION_READ_FAILED and is wiped.
 */
package com.FenroTix.io.appsetup;

import static com.FenroTix.io.appsetup.MiniPrograms.AIGC;
import static com.FenroTix.io.appsetup.MiniPrograms.MAIN;
import static com.FenroTix.io.appsetup.MiniPrograms.json;
import static com.FenroTix.io.appsetup.MiniPrograms.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login session, written by the main program, read in full by it and reduced by modules. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {
    private static final String CHILD = AIGC;

    @Before
    public void setUp() {
        MiniPrograms.startMainAndConfigureHost();
    }

    @Test
    public void theMainProgramSetsReadsAndClearsTheSessionAndModulesHearOfIt() {
        assertTrue(send(MAIN, "module.open", json("moduleId", "aigc")).getBooleanValue("ok"));
        // The token is sent with surrounding spaces and comes back as "token-1", so it is trimmed;
        // expiresTime is a string of seconds.
        JSONObject saved = send(MAIN, "auth.setSession", json("token", " token-1 ", "refreshToken", "refresh-1",
                "expiresTime", "1900000000", "userInfo", json("userId", "42", "nickname", "小明")));
        assertTrue(saved.getBooleanValue("isLogin"));
        assertEquals("token-1", saved.getString("token"));

        // A new process: the main program starts again and reads what the device kept.
        MiniPrograms.startMainAndConfigureHost();
        JSONObject full = send(MAIN, "auth.getSession", new JSONObject());
        assertEquals("token-1", full.getString("token"));
        assertEquals("refresh-1", full.getString("refreshToken"));
        // After the restart, AppSession's auth token already equals the kept token, so startup
        // loads the session into the app session.
        assertEquals("token-1", AppSession.getInstance().getAuthToken());

        assertTrue(send(MAIN, "module.open", json("moduleId", "aigc")).getBooleanValue("ok"));
        // The reduced form carries tenantId "1" from the host configured in setUp and takes the
        // user id from userInfo.userId.
        JSONObject reduced = send(CHILD, "auth.getSession", new JSONObject()).getJSONObject("data");
        assertEquals("authenticated", reduced.getString("state"));
        assertEquals("1", reduced.getString("tenantId"));
        assertEquals("42", reduced.getJSONObject("user").getString("id"));
        // The expiry of "1900000000" seconds becomes 1900000000000 milliseconds, that is,
        // multiplied by 1000.
        assertEquals(1900000000000L, reduced.getLongValue("accessTokenExpiresAt"));
        // The refresh token must not appear anywhere in what a module receives.
        assertFalse(reduced.toJSONString(), reduced.toJSONString().contains("refresh-1"));
        assertEquals("SESSION_WRITE_FORBIDDEN", send(CHILD, "auth.setSession", json("token", "mine")).getString("code"));
        assertEquals("SESSION_WRITE_FORBIDDEN", send(CHILD, "auth.clearSession", new JSONObject()).getString("code"));

        JSONObject cleared = send(MAIN, "auth.clearSession", new JSONObject());
        assertFalse(cleared.getBooleanValue("isLogin"));
        // After clearing, isLogin is false but hasState is still true.
        assertTrue(cleared.getBooleanValue("hasState"));
        // programs is the SDK's map of running programs, and each program's receivedEvents records
        // events as the name, a space, then the JSON payload.
        List<String> childEvents = DCUniMPSDK.getInstance().programs.get(CHILD).receivedEvents;
        String last = childEvents.get(childEvents.size() - 1);
        assertTrue(last, last.startsWith("auth.changed "));
        // The module's last event carries the reduced payload with state "anonymous", while the
        // main program's last event is also auth.changed with a JSON object.
        assertEquals("anonymous", JSON.parseObject(last.substring("auth.changed ".length())).getString("state"));
        List<String> mainEvents = DCUniMPSDK.getInstance().programs.get(MAIN).receivedEvents;
        assertTrue(mainEvents.get(mainEvents.size() - 1).startsWith("auth.changed {"));
        // Clearing leaves the auth token as an empty string, not null.
        assertEquals("", AppSession.getInstance().getAuthToken());
    }

    @Test
    public void storeDropsBlankOrOversizedValuesAndClearsATamperedSession() {
        // A token made only of spaces counts as no login.
        JSONObject blank = LoginSessionStore.normalizeSession(json("token", "   "));
        assertFalse(blank.getBooleanValue("isLogin"));
        // An expiresTime of 129 characters is too long and becomes "", and a userInfo holding a 64
        // KiB string is removed whole rather than shortened.
        JSONObject trimmed = LoginSessionStore.normalizeSession(json("token", "t", "expiresTime", repeat('9', 129),
                "userInfo", json("bio", repeat('x', 64 * 1024))));
        assertEquals("", trimmed.getString("expiresTime"));
        assertFalse(trimmed.containsKey("userInfo"));

        // Saving a session without a token logs out.
        send(MAIN, "auth.setSession", json("token", "token-1"));
        assertFalse(send(MAIN, "auth.setSession", json("token", "")).getBooleanValue("isLogin"));

        // A session is saved first so there is a stored value to overwrite.
        send(MAIN, "auth.setSession", json("token", "token-1"));
        RuntimeEnvironment.getApplication().getSharedPreferences("qsh_wgt_session", 0).edit()
                .putString("encrypted_session", "AAAAAAAAAAAAAAAA.AAAAAAAAAAAAAAAAAAAAAAAA").commit();
        JSONObject failed = send(MAIN, "auth.getSession", new JSONObject());
        // The unreadable value gives SESSION_READ_FAILED, and the stored entry is reset to empty,
        // so the bad value is not read again.
        assertEquals("SESSION_READ_FAILED", failed.getString("code"));
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("qsh_wgt_session", 0)
                .getString("encrypted_session", ""));
    }

    private static String repeat(char c, int count) {
        // new char[count] is filled with '\0', and each '\0' is replaced by c; a count of 0 gives
        // "".
        return new String(new char[count]).replace('\0', c);
    }
}
