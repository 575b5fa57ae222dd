/*
 * The start command's launcher (host side, for runs only). It starts the app under Robolectric as
 * a phone's launcher would: the manifest's Application, then the launcher activity the manifest
 * names. It answers the consent dialog and each permission request as a user would (agree,
 * allow), starts each activity the app asks for, prints every screen's visible texts and saves a
 * PNG of it under target/screens, and ends on the main mini-program's screen.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppLauncher {
    private static final String MAIN_SCREEN = "io.dcloud.feature.sdk.DCUniMPActivity";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /**
     * args[0] holds class path entries Maven cannot list (the classes of AARs); the run gets a
     * class loader with them, as the test runner has.
     */
    public static void main(String[] args) throws Exception {
        BackendServer.certificate(); // the trust store exists before the app builds any client
        String path = System.getProperty("java.class.path") + (args.length > 0 ? File.pathSeparator + args[0] : "");
        List<URL> urls = new ArrayList<>();
        for (String entry : path.split(File.pathSeparator)) urls.add(new File(entry).toURI().toURL());
        System.setProperty("java.class.path", path);
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        Class<?> junit = loader.loadClass("org.junit.runner.JUnitCore");
        Object result = junit.getMethod("runClasses", Class[].class)
                .invoke(null, (Object) new Class<?>[] {loader.loadClass(AppLauncher.class.getName())});
        for (Object failure : (List<?>) result.getClass().getMethod("getFailures").invoke(result)) {
            System.err.println(failure.getClass().getMethod("getTrace").invoke(failure));
        }
        System.exit((Boolean) result.getClass().getMethod("wasSuccessful").invoke(result) ? 0 : 1);
    }

    /** The app's backend stand-in, for the whole run. */
    @Rule
    public final BackendServer backend = new BackendServer();

    private final File screens = new File("target/screens");
    private final List<Activity> started = new ArrayList<>();
    private Application app;
    private Intent permissionRequest;
    private int screenCount;

    @Test
    public void start() throws Exception {
        AndroidKeyStoreProvider.install();
        screens.mkdirs();
        app = RuntimeEnvironment.getApplication();
        System.out.println("应用 " + app.getPackageName() + "，Application：" + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);

        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent instanceof AlertDialog && consent.isShowing()) {
            System.out.println("用户点击：同意并继续");
            ((AlertDialog) consent).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            show(splash);
        }
        // Each system permission request is answered as a user would: allow.
        for (idle(200); permissionRequest != null; idle(200)) {
            Intent request = permissionRequest;
            permissionRequest = null;
            String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
            System.out.println("== 系统权限请求：" + String.join("、", names));
            System.out.println("用户点击：允许");
            shadowOf(app).grantPermissions(names);
            int[] results = new int[names.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PERMISSION_NAMES, names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }

        // The main program is prepared on the app's own threads; the clock moves on meanwhile.
        for (int step = 0; step < 600 && !mainShown(); step++) {
            idle(100);
            Thread.sleep(5);
        }
        if (!mainShown()) {
            show(top());
            throw new AssertionError("主小程序没有打开");
        }
    }

    private boolean mainShown() {
        return !started.isEmpty() && top().getClass().getName().equals(MAIN_SCREEN);
    }

    private Activity top() {
        return started.get(started.size() - 1);
    }

    /** Lets the main thread run for the given time and starts the activities asked for meanwhile. */
    private void idle(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            open(next);
        }
    }

    private Activity open(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            permissionRequest = intent;
            return null;
        }
        // An intent with no component is only printed; on a device the system would resolve it to
        // another app's activity.
        if (component == null) {
            System.out.println("== 其他应用的页面：" + intent);
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        // Earlier activities in started are not paused or stopped when a new one is set up, unlike
        // a device, where the previous activity pauses before the next one resumes.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        started.add(activity);
        shadowOf(Looper.getMainLooper()).idle();
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        screenCount++;
        System.out.println("== 画面 " + screenCount + "：" + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            texts.add("[对话框]");
            collectTexts(dialogRoot, texts);
        }
        if (texts.isEmpty()) texts.add("（无文字）");
        for (String text : texts) System.out.println("  " + text);

        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null) {
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f,
                    (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File file = new File(screens, String.format("%02d-%s.png", screenCount, activity.getClass().getSimpleName()));
        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("  （截图：" + file.getPath() + "）");
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
