/*
 * Stand-in for the uni mini-program SDK (io.dcloud, a host program that can't be had here). It
 * keeps what the host asks of it: releasing a package records its manifest.json under the app's
 * files, opening shows DCUniMPActivity (a plain screen naming the program and its page), the
 * handle answers running/show/close/send, and sendEventFromUniMP hands a running program's event
 * to the registered callback as the program's script would. It runs no script.
 */
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.internal.sdk.SDK;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DCUniMPSDK {
    public interface InitCallback { void onInitFinished(boolean success); }
    public interface ReleaseCallback { void onCallBack(int code, Object message); }
    public interface EventCallback {
        void onUniMPEventReceive(String appId, String event, Object data, DCUniMPJSCallback callback);
    }
    public interface CloseCallback { void onClose(String appId); }
    public interface MenuButtonCallback { void menuButtonClicked(String appId); }

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    /** Opened programs by app id. */
    public final Map<String, UniMP> programs = new ConcurrentHashMap<>();
    public volatile Context appContext;
    public volatile DCSDKInitConfig config;
    public volatile boolean initialized;
    public volatile EventCallback eventCallback;
    public volatile CloseCallback closeCallback;
    public volatile MenuButtonCallback menuButtonCallback;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, InitCallback callback) {
        appContext = context.getApplicationContext();
        this.config = config;
        SDK.isCapsule = config.capsule;
        initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(true));
    }

    public boolean isInitialize() {
        return initialized;
    }

    public void setOnUniMPEventCallBack(EventCallback callback) {
        eventCallback = callback;
    }

    public void setUniMPOnCloseCallBack(CloseCallback callback) {
        closeCallback = callback;
    }

    public void setCapsuleMenuButtonClickCallBack(MenuButtonCallback callback) {
        menuButtonCallback = callback;
    }

    /** Code 1 means released; any other code comes with the reason. */
    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration,
            ReleaseCallback callback) {
        if (!initialized) {
            callback.onCallBack(-1, "SDK 未初始化");
            return;
        }
        try (ZipFile zip = new ZipFile(configuration.wgtPath)) {
            ZipEntry entry = zip.getEntry("manifest.json");
            if (entry == null) {
                callback.onCallBack(-2, "WGT 缺少 manifest.json");
                return;
            }
            String text;
            try (InputStream input = zip.getInputStream(entry)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                input.transferTo(bytes);
                text = bytes.toString(StandardCharsets.UTF_8.name());
            }
            if (!appId.equals(new JSONObject(text).optString("id"))) {
                callback.onCallBack(-3, "WGT 的 id 与 " + appId + " 不一致");
                return;
            }
            File manifest = manifestFile(appId);
            if (!manifest.getParentFile().isDirectory() && !manifest.getParentFile().mkdirs()) {
                throw new IOException("无法创建运行目录");
            }
            try (FileOutputStream output = new FileOutputStream(manifest)) {
                output.write(text.getBytes(StandardCharsets.UTF_8));
            }
            callback.onCallBack(1, "释放成功");
        } catch (Exception e) {
            callback.onCallBack(-1, "WGT 释放失败：" + e.getMessage());
        }
    }

    public boolean isExistsApp(String appId) {
        return appContext != null && manifestFile(appId).isFile();
    }

    /** The released manifest's version as {name, code}, or null when the program is not released. */
    public JSONObject getAppVersionInfo(String appId) {
        JSONObject manifest = readManifest(appId);
        JSONObject version = manifest == null ? null : manifest.optJSONObject("version");
        if (version == null) return null;
        JSONObject info = new JSONObject();
        try {
            info.put("name", version.optString("name", ""));
            info.put("code", version.opt("code"));
        } catch (Exception e) {
            return null;
        }
        return info;
    }

    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) {
        JSONObject manifest = readManifest(appId);
        if (!initialized || manifest == null) {
            throw new IllegalStateException("小程序未释放：" + appId);
        }
        UniMP program = new UniMP(appId, manifest.optString("name", appId),
                configuration == null || configuration.path == null ? "" : configuration.path);
        UniMP previous = programs.put(appId, program);
        if (previous != null) previous.closeUniMP();
        Intent intent = new Intent(context, DCUniMPActivity.class)
                .putExtra("appid", appId)
                .putExtra("path", program.path)
                .putExtra("extraData", configuration == null || configuration.extraData == null
                        ? "{}" : configuration.extraData.toString());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        BaseInfo.sCurrentAppOriginalAppid = appId;
        return program;
    }

    /**
     * Starts the intent in the running program's task: from its screen, or as a new task while
     * the screen is still being created. False when the program is not running.
     */
    public boolean startActivityForUniMPTask(String appId, Intent intent) {
        UniMP program = programs.get(appId);
        if (program == null || !program.running) return false;
        Activity activity = program.activity;
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        } else {
            appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return true;
    }

    /** What a running program's script does with uni.sendNativeEvent. */
    public boolean sendEventFromUniMP(String appId, String event, Object data, DCUniMPJSCallback callback) {
        UniMP program = programs.get(appId);
        EventCallback receiver = eventCallback;
        if (program == null || !program.running || receiver == null) return false;
        receiver.onUniMPEventReceive(appId, event, data, callback);
        return true;
    }

    void onProgramClosed(UniMP program) {
        program.running = false;
        if (!programs.remove(program.appId, program)) return;
        CloseCallback callback = closeCallback;
        if (callback != null) callback.onClose(program.appId);
    }

    JSONObject readManifest(String appId) {
        if (appContext == null) return null;
        try {
            File file = manifestFile(appId);
            if (!file.isFile()) return null;
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    File manifestFile(String appId) {
        return new File(new File(new File(appContext.getFilesDir(), "unimp"), appId), "manifest.json");
    }

    /** One opened program. */
    public static final class UniMP implements IUniMP {
        public final String appId;
        public final String name;
        public final String path;
        /** Events the host sent to this program, as "event data". */
        public final List<String> receivedEvents = new ArrayList<>();
        public volatile DCUniMPActivity activity;
        public volatile boolean running = true;

        UniMP(String appId, String name, String path) {
            this.appId = appId;
            this.name = name;
            this.path = path;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public boolean showUniMP() {
            Context context = activity != null ? activity : INSTANCE.appContext;
            if (!running || context == null) return false;
            context.startActivity(new Intent(context, DCUniMPActivity.class)
                    .putExtra("appid", appId)
                    .putExtra("path", path)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            BaseInfo.sCurrentAppOriginalAppid = appId;
            return true;
        }

        @Override
        public boolean closeUniMP() {
            if (!running) return false;
            running = false;
            DCUniMPActivity screen = activity;
            if (screen != null) screen.finish();
            else INSTANCE.onProgramClosed(this);
            return true;
        }

        @Override
        public synchronized boolean sendUniMPEvent(String event, Object data) {
            if (!running) return false;
            receivedEvents.add(event + " " + data);
            return true;
        }
    }
}
