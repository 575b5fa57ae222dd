/*
 * Checks the bridge the main program uses to get a portrait photo: a start call with a request
 * token launches a gallery or camera screen, that screen opens the system picker or camera, and
 * the program polls with the same token until the result is ready. A result is handed out once,
 * after which the token is no longer found. The tests answer the system screen through Robolectric
 * and check the token format, token reuse and the calling program, which setUp sets to the main
 * program.
 */
package com.FenroTix.io.appsetup;

import static com.FenroTix.io.appsetup.MiniPrograms.awaitResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.common.util.BaseInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main program's portrait photo from the gallery or the camera, delivered once. */
@RunWith(RobolectricTestRunner.class)
public class PortraitPhotoTest {
    private Application app;

    @Before
    public void setUp() {
        FreshApp.reset();
        app = RuntimeEnvironment.getApplication();
        // The bridge reads the calling program from this field; tokensAndCallersAreChecked
        // switches it to another program to see the refusals.
        BaseInfo.sCurrentAppOriginalAppid = MiniPrograms.MAIN;
    }

    @Test
    public void aPickedAndATakenPhotoAreEachDeliveredOnce() throws Exception {
        assertTrue(started(QshDirectBridge.startPortraitGallery("gallery-1")));
        // Right after the start, the request exists but has no result yet.
        assertEquals(JSON.parseObject("{\"found\":true,\"ready\":false}"), JSON.parseObject(QshDirectBridge.pollPortraitGallery("gallery-1")));
        File picked = new File(app.getExternalFilesDir(null), "Pictures/me.png");
        picked.getParentFile().mkdirs();
        // A small file with a png name under the app's files directory, shared through the app's
        // FileProvider authority in the form a picker would return it.
        Files.write(picked.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".apk-update.fileprovider", picked);
        answer(PortraitGalleryActivity.class, Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_OK, new Intent().setData(uri));

        // Polls until a result arrives; the result gives the path of a file the bridge holds and
        // its mime type.
        JSONObject gallery = awaitResult(() -> QshDirectBridge.pollPortraitGallery("gallery-1"));
        assertTrue(gallery.getBooleanValue("ok"));
        assertEquals("image/png", gallery.getString("mimeType"));
        assertTrue(new File(gallery.getString("path")).isFile());
        // Once the result has been taken, the same token is no longer found.
        assertFalse(JSON.parseObject(QshDirectBridge.pollPortraitGallery("gallery-1")).getBooleanValue("found"));

        assertTrue(started(QshDirectBridge.startPortraitCamera("portrait-1")));
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera answer carries a small bitmap in the data extra; the bridge saves it as a
        // JPEG in selected-images under the external cache.
        answer(PortraitCameraActivity.class, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        JSONObject camera = awaitResult(() -> QshDirectBridge.pollPortraitCamera("portrait-1"));
        assertTrue(camera.getBooleanValue("ok"));
        assertEquals("image/jpeg", camera.getString("mimeType"));
        File saved = new File(camera.getString("path"));
        assertEquals(new File(app.getExternalCacheDir(), "selected-images"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        assertFalse(JSON.parseObject(QshDirectBridge.pollPortraitCamera("portrait-1")).getBooleanValue("found"));
    }

    @Test
    public void aCancelIsReported() throws Exception {
        assertTrue(started(QshDirectBridge.startPortraitCamera("portrait-2")));
        // A cancelled system screen answers RESULT_CANCELED with no data, and each source reports
        // its own cancel code.
        answer(PortraitCameraActivity.class, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null);
        assertEquals("CAMERA_CANCELLED", awaitResult(() -> QshDirectBridge.pollPortraitCamera("portrait-2")).getString("code"));

        assertTrue(started(QshDirectBridge.startPortraitGallery("gallery-2")));
        answer(PortraitGalleryActivity.class, Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_CANCELED, null);
        assertEquals("GALLERY_CANCELLED", awaitResult(() -> QshDirectBridge.pollPortraitGallery("gallery-2")).getString("code"));
    }

    @Test
    public void tokensAndCallersAreChecked() {
        // Camera and gallery tokens are told apart: a gallery-style token is refused by the camera
        // start and poll, and a token with a path part is refused by the gallery.
        assertEquals("INVALID_CAMERA_REQUEST", JSON.parseObject(QshDirectBridge.startPortraitCamera("gallery-3")).getString("code"));
        assertEquals("INVALID_GALLERY_REQUEST", JSON.parseObject(QshDirectBridge.startPortraitGallery("gallery-3/..")).getString("code"));
        assertEquals("INVALID_CAMERA_REQUEST", JSON.parseObject(QshDirectBridge.pollPortraitCamera("gallery-3")).getString("code"));
        // One token starts one request.
        assertTrue(started(QshDirectBridge.startPortraitGallery("gallery-4")));
        assertEquals("INVALID_GALLERY_REQUEST", JSON.parseObject(QshDirectBridge.startPortraitGallery("gallery-4")).getString("code"));
        // Real-name checks are switched off: a well-formed poll finds nothing.
        assertEquals(JSON.parseObject("{\"found\":false,\"ready\":false}"),
                JSON.parseObject(QshDirectBridge.pollRealname("realname.metaInfo", "meta-0123456789ab")));

        // With another program as the caller, both start and poll are refused, even for the
        // gallery-4 request already started.
        BaseInfo.sCurrentAppOriginalAppid = MiniPrograms.AIGC;
        assertEquals("APP_NOT_ALLOWED", JSON.parseObject(QshDirectBridge.startPortraitCamera("portrait-5")).getString("code"));
        assertEquals("APP_NOT_ALLOWED", JSON.parseObject(QshDirectBridge.pollPortraitGallery("gallery-4")).getString("code"));
    }

    private static boolean started(String answer) {
        return JSON.parseObject(answer).getBooleanValue("");
    }

    /** Runs the screen the bridge started and answers the system picker or camera it opened. */
    private <T extends Activity> void answer(Class<T> screen, String action, int resultCode, Intent data) {
        // Takes the screen the bridge started, runs it through setup so it opens the system
        // screen, checks that screen's action, then feeds the result back to it.
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), start.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, start).setup().get();
        Intent system = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, system.getAction());
        shadowOf(activity).receiveResult(system, resultCode, data);
    }
}
