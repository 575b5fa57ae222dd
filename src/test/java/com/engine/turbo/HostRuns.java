package com.engine.turbo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.common.PlacementTable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AdScreenActivity;

/** Test helpers for runs through the mediation host stand-in. */
public final class HostRuns {

    /** Each listener call, by method name, with its arguments. */
    public static final class Events {
        public final List<String> names = Collections.synchronizedList(new ArrayList<>());
        public final Map<String, Object[]> args = new ConcurrentHashMap<>();

        public <T> T listener(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, methodArgs) -> {
                names.add(method.getName());
                if (methodArgs != null) args.put(method.getName(), methodArgs);
                return null;
            }));
        }

        public Object arg(String name) {
            return args.get(name)[0];
        }
    }

    /** Runs the main looper, without moving its clock, until the condition holds (background threads included). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets a splash or a full-screen video of the network stand-ins run to its end. */
    public static void play() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** Awaits the screen of its own that a network stand-in's full-screen ad opens, and creates it as the system would. */
    public static Activity adScreen() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AdScreenActivity.class, app.getNextStartedActivity()).setup().get();
    }

    public static void useTable(String json) throws Exception {
        Path table = Files.createTempFile("placements", ".json");
        Files.write(table, json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(PlacementTable.PROPERTY, table.toString());
    }

    /** Whether a network stand-in's placeholder ad is on screen under the view. */
    public static boolean showsAd(View view) {
        return findText(view, "AD") != null;
    }

    /** The first text view in the view's tree (the view included) that shows the text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
