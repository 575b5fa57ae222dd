package com.FenroTix.io.appsetup;

import static com.FenroTix.io.appsetup.MiniPrograms.AIGC;
import static com.FenroTix.io.appsetup.MiniPrograms.MAIN;
import static com.FenroTix.io.appsetup.MiniPrograms.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dcloud.android.widget.CapsuleLayout;

import io.dcloud.feature.sdk.DCUniMPActivity;
import io.dcloud.feature.sdk.DCUniMPSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J5: modules listed, opened, reused, closed, and switched through the capsule menu. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = MiniPrograms.startMainAndConfigureHost();
        drainStartedActivities();
    }

    @Test
    public void theMainProgramListsOpensReusesAndClosesTheAigcModule() {
        JSONObject before = send(MAIN, "module.list", null).getJSONArray("modules").getJSONObject(0);
        assertEquals("aigc", before.getString("id"));
        assertEquals(AIGC, before.getString("appId"));
        assertFalse(before.getBooleanValue("installed"));

        JSONObject opened = send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}"));
        assertTrue(opened.toJSONString(), opened.getBooleanValue("ok"));
        assertFalse(opened.getBooleanValue("reused"));
        Intent screen = nextProgramScreen();
        assertEquals(AIGC, screen.getStringExtra("appid"));
        assertEquals("pages/index/index", screen.getStringExtra("path"));

        JSONObject listed = send(MAIN, "module.list", null).getJSONArray("modules").getJSONObject(0);
        assertTrue(listed.getBooleanValue("installed"));
        assertEquals(100, listed.getIntValue("currentVersionCode"));
        assertEquals("1.0.0", listed.getString("currentVersionName"));

        assertTrue(send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("reused"));
        assertEquals("MODULE_NOT_FOUND", send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"mall2\"}")).getString("code"));
        drainStartedActivities();

        // The module closes itself and the main program comes forward.
        assertTrue(send(AIGC, "module.close", null).getBooleanValue("ok"));
        assertFalse(DCUniMPSDK.getInstance().programs.containsKey(AIGC));
        assertEquals(MAIN, nextProgramScreen().getStringExtra("appid"));
        assertFalse(send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("reused"));
    }

    @Test
    public void closingAProgramThroughTheSdkForgetsItsRunningCopy() {
        assertTrue(send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("ok"));
        ActivityController<DCUniMPActivity> screen = Robolectric.buildActivity(DCUniMPActivity.class, nextProgramScreen()).setup();

        clickByText(screen.get().getWindow().getDecorView(), "×");
        screen.pause().stop().destroy();
        MiniPrograms.idle(100);

        assertFalse(AppSession.getInstance().runningModules.containsKey(AIGC));
        assertFalse(send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("reused"));
    }

    @Test
    public void theCapsuleMenuSwitchesFromTheMainProgramToAigcAndClosesAModule() {
        DCUniMPActivity main = Robolectric.buildActivity(DCUniMPActivity.class,
                new Intent(app, DCUniMPActivity.class).putExtra("appid", MAIN)).setup().get();
        assertEquals(View.VISIBLE, find(main.getWindow().getDecorView(), CapsuleLayout.class).getVisibility());

        chooseInCapsuleMenu(main, "AI创作");
        Intent aigc = nextProgramScreen();
        assertEquals(AIGC, aigc.getStringExtra("appid"));

        DCUniMPActivity module = Robolectric.buildActivity(DCUniMPActivity.class, aigc).setup().get();
        chooseInCapsuleMenu(module, "云帆");
        assertTrue(module.isFinishing());
        assertFalse(AppSession.getInstance().runningModules.containsKey(AIGC));
    }

    private void chooseInCapsuleMenu(DCUniMPActivity screen, String choice) {
        clickByText(screen.getWindow().getDecorView(), "···");
        MiniPrograms.idle(50);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        clickByText(popup.getContentView(), choice);
        assertFalse(popup.isShowing());
    }

    private Intent nextProgramScreen() {
        for (int step = 0; step < 100; step++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && DCUniMPActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            MiniPrograms.idle(50);
            MiniPrograms.pause();
        }
        throw new AssertionError("no program screen was started");
    }

    private void drainStartedActivities() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Skip what the start opened.
        }
    }

    private static void clickByText(View view, String text) {
        TextView found = findText(view, text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
