package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCUniMPActivity;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

/** Plays the main mini-program: started as the launcher starts it, then sending events as its script would. */
public final class MiniPrograms {
    static final String MAIN = "__UNI__D2670A3";
    static final String AIGC = "__UNI__AIGC001";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private MiniPrograms() {
    }

    /** A fresh process after consent, with the main program open and the host configured. */
    static Application startMainAndConfigureHost() {
        FreshApp.reset();
        Application app = startMain();
        assertTrue(send(MAIN, "host.configure", JSON.parseObject("{\"installId\":\"install-0123456789abcdef\","
                + "\"apiBaseUrl\":\"https://api.host.example/app-api\",\"tenantId\":1}")).getBooleanValue("ok"));
        return app;
    }

    /** The main program opened after consent, as the splash opens it. */
    public static Application startMain() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("qsh_privacy_consent", 0).edit().putString("accepted_version", "5").commit();
        assertTrue(await(callback -> AppSession.getInstance().ensureMainReady(app, callback::accept)).getBooleanValue("ok"));
        return app;
    }

    /** Consent given and each startup permission group answered, as on a start after the first. */
    static void consentAndPermissionsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("qsh_privacy_consent", 0).edit().putString("accepted_version", "5").commit();
        SharedPreferences.Editor handled = app.getSharedPreferences("qsh_startup_permission_gate", 0).edit();
        for (StartupPermissionPolicy.Group group : StartupPermissionPolicy.Group.values()) {
            handled.putBoolean(StartupPermissionGate.systemHandledKey(group), true);
        }
        handled.commit();
    }

    /**
     * Runs the clock in steps from the splash on, answering each permission request with the given
     * result (the permissions of each request go to asked), and returns the main program's intent.
     */
    static Intent runUntilMainOpens(Activity splash, int answer, List<String> asked) throws Exception {
        for (int step = 0; step < 600; step++) {
            idle(100);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    String[] names = next.getStringArrayExtra(PERMISSION_NAMES);
                    asked.add(String.join(",", names));
                    int[] results = new int[names.length];
                    Arrays.fill(results, answer);
                    shadowOf(splash).receiveResult(next, Activity.RESULT_OK,
                            new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
                } else if (next.getComponent() != null
                        && DCUniMPActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("the main program did not open");
    }

    /** What a running program's uni.sendNativeEvent does; returns the host's answer. */
    static JSONObject send(String appId, String event, Object data) {
        return await(callback -> assertTrue(appId + " is not running",
                DCUniMPSDK.getInstance().sendEventFromUniMP(appId, event, data, answer -> callback.accept((JSONObject) answer))));
    }

    static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    /** Runs the main thread and the app's workers until the call answers. */
    static JSONObject await(Consumer<Consumer<JSONObject>> call) {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        call.accept(answer::set);
        for (int step = 0; step < 600 && answer.get() == null; step++) {
            idle(50);
            pause();
        }
        if (answer.get() == null) throw new AssertionError("no answer");
        return answer.get();
    }

    /** Polls a direct-bridge request as the main program does until its result is ready, and returns the result. */
    static JSONObject awaitResult(Supplier<String> poll) {
        for (int step = 0; step < 400; step++) {
            JSONObject answer = JSON.parseObject(poll.get());
            if (answer.getBooleanValue("ready")) return answer.getJSONObject("result");
            idle(20);
            pause();
        }
        throw new AssertionError("no result");
    }

    /** Lets the app's worker threads run. */
    static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
