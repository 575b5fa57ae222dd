/*
 * Lets the user pick one image through the system document picker, copies it into an app cache
 * directory and hands a JSON outcome to QshDirectBridge under the request id given to launch.
 * onCreate opens the picker. onActivityResult either reports a cancellation or queues processUri
 * on the shared executor. importImage checks the content, copies it and describes the copy.
 * Outcomes go through deliverResult, which stores them and then finishes the activity on the main
 * thread; success carries path, mimeType and size, failure carries code and message, and both
 * carry ok.
 */
package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PortraitGalleryActivity extends Activity {
    private static final int REQUEST_PICK_IMAGE = 47274;
    /**
     * 25 MiB, that is 26,214,400 bytes; copyUriToFile rejects any stream longer than this.
     */
    private static final int MAX_IMAGE_BYTES = 25 * 1024 * 1024;
    /**
     * Static and single-threaded, so imports from every instance of this activity run one after
     * another in the order they were queued.
     */
    public static final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor();

    /**
     * Keys every outcome handed to QshDirectBridge; getStringExtra yields null when the activity
     * was started without the launch extra.
     */
    public String requestId;

    public static void launch(Context context, String requestId) {
        Intent intent = new Intent(context, PortraitGalleryActivity.class);
        intent.putExtra("portraitGalleryRequestId", requestId);
        // Needed because the given context may not be an activity, and starting an activity from
        // such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the early return so a recreated instance can still deliver under the same
        // id.
        requestId = getIntent().getStringExtra("portraitGalleryRequestId");
        // A recreated instance does not open a second picker; the pick started earlier still
        // returns to onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        try {
            // CATEGORY_OPENABLE restricts the picker to documents that can be opened as a stream,
            // which copyUriToFile relies on.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (RuntimeException e) {
            reportFailure("GALLERY_START_FAILED", "无法打开系统相册，请重试");
        }
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        // A result of OK that carries no URI is reported the same way as a real cancellation.
        if (resultCode != RESULT_OK || uri == null) {
            reportFailure("GALLERY_CANCELLED", "已取消选择");
            return;
        }
        // Copying the image is done off the main thread.
        backgroundExecutor.execute(() -> processUri(uri));
    }

    public final void processUri(Uri uri) {
        importImage(uri);
    }

    public final void importImage(Uri uri) {
        File imported = null;
        try {
            // Only content: URIs are accepted; a file: URI, for example, ends in
            // GALLERY_READ_FAILED through the catch below.
            if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                throw new IOException("Selected image URI is not content-backed");
            }
            // The type comes from the provider, not from a file name, and a null type is rejected
            // as well.
            String mimeType = getContentResolver().getType(uri);
            if (mimeType == null || !mimeType.startsWith("image/")) {
                throw new IOException("Selected content is not an image");
            }
            File cacheDir = selectedImageCache(this);
            String extension = extensionForMimeType(mimeType);
            // The unique part sits between prefix and suffix, for example avatar- followed by
            // digits and then .png.
            imported = File.createTempFile("avatar-", extension, cacheDir);
            copyUriToFile(uri, imported);
            JSONObject result = new JSONObject();
            result.put("ok", true);
            result.put("path", imported.getAbsolutePath());
            result.put("mimeType", mimeType);
            result.put("size", imported.length());
            // Drop the copy if nobody is waiting for it any more.
            if (!deliverResult(result) && imported.exists()) {
                imported.delete();
            }
        } catch (Exception e) {
            if (imported != null && imported.exists()) {
                imported.delete();
            }
            reportFailure("GALLERY_READ_FAILED", "无法读取所选图片，请重新选择");
        }
    }

    static File selectedImageCache(Context context) throws IOException {
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        File cacheBase = context.getExternalCacheDir();
        if (cacheBase == null) {
            cacheBase = context.getCacheDir();
        }
        File cacheDir = new File(cacheBase, "selected-images");
        // The exists check comes first because mkdirs returns false for a directory that is
        // already there.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("Unable to create selected image cache");
        }
        return cacheDir;
    }

    public final void copyUriToFile(Uri uri, File target) throws IOException {
        long total = 0;
        byte[] buffer = new byte[16 * 1024];
        // The output is opened before the null check, so the target is created even when the input
        // cannot be opened; try-with-resources skips closing a null resource.
        try (InputStream input = getContentResolver().openInputStream(uri);
             FileOutputStream output = new FileOutputStream(target)) {
            if (input == null) {
                throw new IOException("Unable to open selected image");
            }
            int read;
            while ((read = input.read(buffer)) != -1) {
                total += read;
                // Checked before writing, so the file never grows past the limit: after 1,600 full
                // 16 KiB reads the total equals the limit and still passes, and one more byte
                // fails.
                if (total > MAX_IMAGE_BYTES) {
                    throw new IOException("Selected image is too large");
                }
                output.write(buffer, 0, read);
            }
        }
        // Tested after both streams are closed; the empty file is left for the caller to delete,
        // which importImage's catch does.
        if (total == 0) {
            throw new IOException("Selected image is empty");
        }
    }

    public static String extensionForMimeType(String mimeType) {
        if ("image/png".equals(mimeType)) return ".png";
        if ("image/webp".equals(mimeType)) return ".webp";
        if ("image/heic".equals(mimeType)
                || "image/heif".equals(mimeType)) return ".heic";
        // Fallback for every other type, so image/gif is also named .jpg.
        return ".jpg";
    }

    public final void reportFailure(String code, String message) {
        JSONObject result = new JSONObject();
        result.put("ok", false);
        result.put("code", code);
        result.put("message", message);
        // The return value is ignored because a failure leaves no local file to clean up.
        deliverResult(result);
    }

    public final boolean deliverResult(JSONObject result) {
        // A rejected result also has the bridge entry for this id discarded.
        boolean accepted = QshDirectBridge.storeGalleryResult(requestId, result);
        if (!accepted) {
            QshDirectBridge.discardGalleryResult(requestId);
        }
        // finish must run on the main thread; calls from the import executor are posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            finishIfAlive();
        } else {
            runOnUiThread(this::finishIfAlive);
        }
        return accepted;
    }

    public final void finishIfAlive() {
        // Keeps a second delivery, or one that arrives after destruction, from finishing the
        // activity again.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }
}
