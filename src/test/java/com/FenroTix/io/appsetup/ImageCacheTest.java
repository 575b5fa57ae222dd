package com.FenroTix.io.appsetup;

import static com.FenroTix.io.appsetup.MiniPrograms.MAIN;
import static com.FenroTix.io.appsetup.MiniPrograms.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.common.util.BaseInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A picked content:// image is copied into the cache, and the main program deletes it again. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    /**
     * These bytes are written into each picked file; the copy must match them exactly, and the
     * "size" answer must equal their length.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};

    /**
     * Assigned in setUp and used by uriOf and by the directory checks.
     */
    private Application app;

    @Before
    public void setUp() {
        app = MiniPrograms.startMainAndConfigureHost();
    }

    @Test
    public void aPickedImageIsCachedAndThenDeleted() throws Exception {
        JSONObject cached = send(MAIN, "image.cacheSelected", uriOf("photo.png", PNG));
        assertTrue(cached.toJSONString(), cached.getBooleanValue("ok"));
        assertEquals("image/png", cached.getString("mimeType"));
        assertEquals(PNG.length, cached.getIntValue("size"));
        File copy = new File(cached.getString("path"));
        // Copies land in the external cache's "selected-images" folder, not in the internal cache
        // dir.
        assertEquals(new File(app.getExternalCacheDir(), "selected-images"), copy.getParentFile());
        assertTrue(copy.getName().startsWith("avatar-") && copy.getName().endsWith(".png"));
        assertArrayEquals(PNG, Files.readAllBytes(copy.toPath()));

        // deleteCachedImage answers with JSON whose boolean under the empty key reports whether
        // the file was removed.
        assertTrue(JSON.parseObject(QshDirectBridge.deleteCachedImage(copy.getPath())).getBooleanValue(""));
        assertFalse(copy.exists());
    }

    @Test
    public void theDirectCallWaitsForTheCopy() throws Exception {
        String params = uriOf("face.png", PNG).toJSONString();
        AtomicReference<String> answer = new AtomicReference<>();
        // The main program's script calls from its own thread while the app's main thread runs.
        Thread script = new Thread(() -> answer.set(QshDirectBridge.invoke("image.cacheSelected", params)));
        script.start();
        while (script.isAlive()) {
            MiniPrograms.idle(50);
            MiniPrograms.pause();
        }
        JSONObject cached = JSON.parseObject(answer.get());
        assertTrue(answer.get(), cached.getBooleanValue("ok"));
        assertTrue(new File(cached.getString("path")).isFile());
    }

    @Test
    public void onlyContentImagesAreCachedAndOnlyCachedFilesDeleted() throws Exception {
        JSONObject fileUri = JSON.parseObject("{\"uri\":\"file:///sdcard/DCIM/photo.png\"}");
        assertEquals("INVALID_IMAGE_URI", send(MAIN, "image.cacheSelected", fileUri).getString("code"));
        assertEquals("IMAGE_CACHE_FAILED", send(MAIN, "image.cacheSelected", uriOf("notes.txt", PNG)).getString("code"));
        assertEquals("IMAGE_CACHE_FAILED", send(MAIN, "image.cacheSelected", uriOf("empty.png", new byte[0])).getString("code"));

        File kept = new File(app.getFilesDir(), "avatar-kept.png");
        Files.write(kept.toPath(), PNG);
        // The path starts in the cache dir, but the "../" leads into the files dir, so the
        // deletion is refused and the file survives.
        String escape = new File(app.getCacheDir(), "../files/avatar-kept.png").getPath();
        assertFalse(JSON.parseObject(QshDirectBridge.deleteCachedImage(escape)).getBooleanValue(""));
        assertTrue(kept.exists());

        File cached = new File(app.getCacheDir(), "avatar-1.png");
        Files.write(cached.toPath(), PNG);
        // When the current app id is AIGC, deletion answers APP_NOT_ALLOWED even for a file that
        // really is inside the cache dir.
        BaseInfo.sCurrentAppOriginalAppid = MiniPrograms.AIGC;
        assertEquals("APP_NOT_ALLOWED", JSON.parseObject(QshDirectBridge.deleteCachedImage(cached.getPath())).getString("code"));
        assertTrue(cached.exists());
    }

    /** The event's data for a file that a picker hands out as a content:// URI. */
    private JSONObject uriOf(String name, byte[] bytes) throws Exception {
        File picked = new File(app.getExternalFilesDir(null), "Pictures/" + name);
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), bytes);
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".apk-update.fileprovider", picked);
        JSONObject data = new JSONObject();
        data.put("uri", uri.toString());
        return data;
    }
}
