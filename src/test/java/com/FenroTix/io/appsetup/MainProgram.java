package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Plays the running mini-programs: starts the main program as the splash does and sends their events. */
final class MainProgram {
    static final String MAIN = "__UNI__D2670A3";

    private MainProgram() {
    }

    /** Consent given, host ready and the main program opened, as after the splash. */
    static void start() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("qsh_privacy_consent", 0).edit().putString("accepted_version", "5").commit();
        AtomicReference<JSONObject> opened = new AtomicReference<>();
        AppSession.getInstance().ensureMainReady(app, opened::set);
        await(() -> opened.get() != null);
        assertTrue(opened.get().toJSONString(), DCUniMPSDK.getInstance().programs.get(MAIN).isRunning());
        // The program's screen is not needed here.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** The program sends the event and waits for the host's answer. */
    static JSONObject send(String appId, String event, JSONObject data) {
        AtomicReference<Object> answer = sendAsync(appId, event, data);
        await(() -> answer.get() != null);
        return (JSONObject) answer.get();
    }

    /** The program sends the event; the host's answer arrives in the reference. */
    static AtomicReference<Object> sendAsync(String appId, String event, JSONObject data) {
        AtomicReference<Object> answer = new AtomicReference<>();
        assertTrue(event, DCUniMPSDK.getInstance().sendEventFromUniMP(appId, event, data, answer::set));
        return answer;
    }

    static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    /** Runs the main thread, with its clock moving as real time does, until the condition holds. */
    static void await(BooleanSupplier condition) {
        for (int step = 0; step < 1500; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
