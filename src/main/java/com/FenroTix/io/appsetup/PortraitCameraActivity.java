package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one portrait photo with the system camera, saves the camera's picture as a JPEG in the
 * cache, reports the outcome under the request token and then finishes itself.
 */
public final class PortraitCameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 47274;

    public String requestId;

    /** Throws a RuntimeException when the screen cannot be started. */
    public static void start(Context context, String requestId) {
        Intent intent = new Intent(context, PortraitCameraActivity.class);
        intent.putExtra("portraitCameraRequestId", requestId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getStringExtra("portraitCameraRequestId");
        // After recreation the camera was already started by the first onCreate.
        if (savedInstanceState != null) {
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (RuntimeException e) {
            reportFailure("CAMERA_START_FAILED", "无法打开系统相机，请重试");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Object picture = data == null ? null : data.getExtras() == null ? null : data.getExtras().get("data");
        if (resultCode != RESULT_OK || !(picture instanceof Bitmap)) {
            reportFailure("CAMERA_CANCELLED", "已取消拍照");
            return;
        }
        // Saved on the gallery's import thread, which writes to the same cache.
        PortraitGalleryActivity.backgroundExecutor.execute(() -> savePhoto((Bitmap) picture));
    }

    public final void savePhoto(Bitmap picture) {
        File saved = null;
        try {
            saved = File.createTempFile("avatar-", ".jpg", PortraitGalleryActivity.selectedImageCache(this));
            try (FileOutputStream output = new FileOutputStream(saved)) {
                if (!picture.compress(Bitmap.CompressFormat.JPEG, 92, output)) {
                    throw new IOException("Unable to encode photo");
                }
            }
            JSONObject result = new JSONObject();
            result.put("ok", true);
            result.put("path", saved.getAbsolutePath());
            result.put("mimeType", "image/jpeg");
            result.put("size", saved.length());
            if (!deliverResult(result) && saved.exists()) {
                saved.delete();
            }
        } catch (Exception e) {
            if (saved != null && saved.exists()) {
                saved.delete();
            }
            reportFailure("CAMERA_SAVE_FAILED", "无法保存照片，请重试");
        }
    }

    public final void reportFailure(String code, String message) {
        JSONObject result = new JSONObject();
        result.put("ok", false);
        result.put("code", code);
        result.put("message", message);
        deliverResult(result);
    }

    /** Returns whether the bridge took the result; the activity is finished either way. */
    public final boolean deliverResult(JSONObject result) {
        boolean accepted = QshDirectBridge.storeCameraResult(requestId, result);
        if (!accepted) {
            QshDirectBridge.discardCameraResult(requestId);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            finishIfAlive();
        } else {
            runOnUiThread(this::finishIfAlive);
        }
        return accepted;
    }

    public final void finishIfAlive() {
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }
}
