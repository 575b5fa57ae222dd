/*
 * Coordinates one main UniMP mini-app and a set of module mini-apps declared in an asset list,
 * acting as the process-wide owner of SDK setup, install, open, update and event traffic. initHost
 * lazily loads the stores, preferences and module definitions once, and ensureInitialized then
 * runs SDK initialization on the main thread, queuing callers until it finishes. Opening the main
 * app or a module first checks whether a verified WGT must be copied from assets on the single
 * background executor, then releases it through the SDK and opens it back on the main thread.
 * Events from running mini-apps arrive in onUniMPEvent, which checks the caller against the main
 * app id and the module list before dispatching. Shared state includes the running-handle map, the
 * per-app queue of pending opens and a preference file that records installed hashes and versions.
 */
package com.FenroTix.io.zysh;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.FenroTix.io.appsetup.AdContext;
import com.FenroTix.io.appsetup.GameWebViewActivity;
import com.FenroTix.io.appsetup.HostAllowlist;
import com.FenroTix.io.appsetup.HostConfigParser;
import com.FenroTix.io.appsetup.HostConfigStore;
import com.FenroTix.io.appsetup.InputValidators;
import com.FenroTix.io.appsetup.LoginSessionStore;
import com.FenroTix.io.appsetup.MapLookup;
import com.FenroTix.io.appsetup.NativeFeedManager;
import com.FenroTix.io.appsetup.PrivacyDialogs;
import com.FenroTix.io.appsetup.QshApplication;
import com.FenroTix.io.appsetup.RewardedAdBridge;
import com.FenroTix.io.appsetup.SessionStates;
import com.FenroTix.io.appsetup.SwitchPopup;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppSession {
    /**
     * Exactly 64 hex characters of either case, the shape of a hex SHA-256 digest; used for both
     * the bundled main hash and update package hashes.
     */
    public static final Pattern SHA256_PATTERN = Pattern.compile("^[0-9a-fA-F]{64}$");
    /**
     * Captures a compilerVersion value of 1 to 16 characters from a key and value quoted with
     * double or single quotes, so "compilerVersion": '5.14' yields 5.14 in group 1.
     */
    public static final Pattern COMPILER_VERSION_PATTERN =
            Pattern.compile("[\\\"']compilerVersion[\\\"']\\s*:\\s*[\\\"']([^\\\"']{1,16})[\\\"']");
    /**
     * Eagerly created singleton; all instance state below is shared by every caller through it.
     */
    public static final AppSession INSTANCE = new AppSession();

    private static final String TAG = "QshWgtModules";
    private static final String MAIN_APP_ID = "__UNI__D2670A3";
    private static final String MAIN_ASSET = "wgt/__UNI__D2670A3.wgt";
    /**
     * Preference key holding the hash of the last main WGT that was released successfully,
     * compared against the asset's hash file to decide whether to reinstall.
     */
    private static final String MAIN_APP_SHA_KEY = "main_bundled_sha256";
    private static final String MAIN_ENTRY_PATH = "pages/index/index";

    /**
     * Reports whether initialization succeeded; the message is null on success.
     */
    public interface InitCallback { void onResult(boolean ok, String message); }
    public interface ResultCallback { void onResult(JSONObject result); }

    /**
     * Posts work to the main thread, where SDK calls, open callbacks and init bookkeeping run.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single worker thread, so file copies, hashing and package checks run one at a time in
     * submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Handles returned by openUniMP, keyed by appId; entries are removed on close, before an
     * update and in the SDK close callback.
     */
    public final Map<String, IUniMP> runningModules = new ConcurrentHashMap<>();
    /**
     * Module ids with an update in flight; add returns false for a second update of the same
     * module, which is then refused.
     */
    public final Set<String> updatingModules = ConcurrentHashMap.newKeySet();
    /**
     * Opens waiting for a bundled install, keyed by appId and guarded by synchronizing on this
     * map; the first request for an appId starts the install while later ones only queue.
     */
    public final Map<String, List<OpenRequest>> pendingOpens = new LinkedHashMap<>();
    /**
     * Init callbacks waiting for SDK initialization; this list also serves as the lock for
     * initPending.
     */
    public final List<InitCallback> pendingInitCallbacks = new ArrayList<>();
    /**
     * Replaced once by initHost with a map keyed by module id; empty before that or when loading
     * fails.
     */
    public volatile Map<String, ModuleDefinition> moduleDefinitions = Collections.emptyMap();
    public volatile boolean uniMpCallbacksRegistered;
    /**
     * True while an SDK initialize call is outstanding, so concurrent callers queue instead of
     * initializing twice.
     */
    public boolean initPending;
    /**
     * Uptime in milliseconds when initialization was seen complete; zero means not yet recorded,
     * and postInitResult measures its two-second hold from here.
     */
    public long initStartedAt;

    /**
     * Application context set by initHost; a non-null value marks the host as set up.
     */
    public Context context;
    public LoginSessionStore authStore;
    public HostConfigStore hostConfigStore;
    public SharedPreferences prefs;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /**
     * SDK settings used for every initialize call: capsule on, background mode and launching from
     * recents both off.
     */
    public static DCSDKInitConfig createInitConfig() {
        return new DCSDKInitConfig.Builder()
                .setCapsule(true)
                .setEnableBackground(false)
                .setUniMPFromRecents(false)
                .build();
    }

    /**
     * Reads the whole wgt-modules.json asset, keeps each enabled entry of its modules array in
     * file order and returns an unmodifiable map by id. Entries without an enabled flag count as
     * enabled; a missing name falls back to the id, missing numbers to 0 and missing strings to
     * empty. Any failure, including a missing id or appId, a duplicate id or malformed JSON, is
     * logged and yields an empty map, so then no module is defined at all.
     */
    public static Map<String, ModuleDefinition> loadModuleDefinitions(Context context) {
        Map<String, ModuleDefinition> modules = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("wgt-modules.json"), StandardCharsets.UTF_8))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) builder.append(line);
            JSONArray array = new org.json.JSONObject(builder.toString()).optJSONArray("modules");
            if (array == null) return Collections.emptyMap();
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject item = array.getJSONObject(i);
                if (!item.optBoolean("enabled", true)) continue;
                ModuleDefinition module = new ModuleDefinition(
                        item.getString("id"),
                        item.optString("name", item.getString("id")),
                        item.getString("appId"),
                        item.optInt("versionCode", 0),
                        item.optString("versionName", ""),
                        item.optString("entryPath", ""),
                        item.optString("assetPath", ""),
                        item.optString("sha256", ""));
                // A duplicate id throws, and the outer catch turns that into an empty map rather
                // than keeping the first entry.
                if (modules.containsKey(module.id)) {
                    throw new IllegalStateException("重复模块 ID：" + module.id);
                }
                modules.put(module.id, module);
            }
            return Collections.unmodifiableMap(modules);
        } catch (Throwable t) {
            Log.e(TAG, "Unable to load wgt-modules.json", t);
            return Collections.emptyMap();
        }
    }

    /**
     * Builds the failure shape sent back to callers, ok false with a code and message, using a
     * generic fallback message when the given one is null or blank.
     */
    public static JSONObject errorResult(String code, String message) {
        JSONObject result = new JSONObject();
        result.put("ok", Boolean.FALSE);
        result.put("code", code);
        result.put("message", isBlank(message) ? "操作失败" : message);
        return result;
    }

    public static JSONObject successResult() {
        JSONObject result = new JSONObject();
        result.put("ok", Boolean.TRUE);
        return result;
    }

    /**
     * reused is true when an already running instance was brought to the front instead of opened
     * again.
     */
    public static JSONObject moduleOpenResult(ModuleDefinition module, boolean reused) {
        JSONObject result = successResult();
        result.put("moduleId", module.id);
        result.put("appId", module.appId);
        result.put("reused", reused);
        return result;
    }

    public static JSONObject appOpenResult(String appId, boolean reused) {
        JSONObject result = successResult();
        result.put("appId", appId);
        result.put("reused", reused);
        return result;
    }

    /**
     * Parses the string form of any value, so null, "abc" or the Double 2.0 all give 0, while the
     * Integer 7 or the string "7" give 7.
     */
    public static int toInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Reads one named entry as UTF-8 text capped at maxBytes. A missing entry or a declared size
     * above the cap is rejected up front; an unknown size is reported as -1, passes that check,
     * and the read cap below still applies.
     */
    public static String readZipEntry(ZipFile zip, String name, int maxBytes) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null || entry.getSize() > maxBytes) {
            throw new IllegalArgumentException("WGT 缺少或超出限制：" + name);
        }
        try (InputStream input = zip.getInputStream(entry)) {
            // Read one byte past the limit to detect entries whose declared size is wrong.
            byte[] bytes = input.readNBytes(maxBytes + 1);
            if (bytes.length > maxBytes) {
                throw new IllegalArgumentException("WGT 文件过大：" + name);
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** Every compilerVersion marker must be 5.14; when required, at least one marker must exist. */
    public static boolean hasSupportedCompilerVersion(String source, boolean required) {
        // Scans every match: the first value other than 5.14 fails at once, and with no match the
        // result is true unless required. For example markers 5.14 and 5.13 give false, and no
        // marker gives !required.
        Matcher matcher = COMPILER_VERSION_PATTERN.matcher(source);
        boolean found = false;
        while (matcher.find()) {
            if (!"5.14".equals(matcher.group(1))) return false;
            found = true;
        }
        return !required || found;
    }

    /**
     * Maps png and webp to their own suffix and heic or heif to .heic; any other type, null
     * included, falls back to .jpg.
     */
    public static String extensionForMimeType(String mimeType) {
        if ("image/png".equals(mimeType)) return ".png";
        if ("image/webp".equals(mimeType)) return ".webp";
        if (!"image/heic".equals(mimeType) && !"image/heif".equals(mimeType)) return ".jpg";
        return ".heic";
    }

    /**
     * Streams the file through SHA-256 in 32 KB chunks and returns the lowercase hex digest, so a
     * large package is never held in memory whole.
     */
    public static String computeFileSha256(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream input = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[32768];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return toHex(digest.digest());
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * A fastjson object is returned as is and null becomes empty; anything else is parsed from its
     * string form, and a parse error gives an empty object instead of throwing.
     */
    public static JSONObject toJsonObject(Object data) {
        if (data instanceof JSONObject) return (JSONObject) data;
        if (data == null) return new JSONObject();
        try {
            return JSON.parseObject(String.valueOf(data));
        } catch (Throwable t) {
            return new JSONObject();
        }
    }

    /**
     * Only the main app id counts as the host caller; this check gates the privileged events.
     */
    public static boolean isHostCaller(String appId) {
        return MAIN_APP_ID.equals(appId);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask makes a negative byte print as 80 to ff instead of a sign-extended value,
            // giving two lowercase digits per byte.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * Converts between the two JSON libraries by serialising and reparsing; null or any failure
     * gives an empty object.
     */
    public static org.json.JSONObject toOrgJson(JSONObject object) {
        if (object == null) return new org.json.JSONObject();
        try {
            return new org.json.JSONObject(object.toJSONString());
        } catch (Throwable t) {
            return new org.json.JSONObject();
        }
    }

    /**
     * Opens the update WGT as a zip and checks in order that manifest.json, up to 1 MB, names the
     * expected appId, that its version.code equals versionCode, that app-config-service.js, up to
     * 2 MB, holds at least one compilerVersion marker and all are 5.14, and that app-service.js,
     * up to 32 MB, holds no other value. Each failure throws IllegalArgumentException with a
     * message that is passed on to the caller.
     */
    public static void validateUpdatePackage(File file, String appId, int versionCode)
            throws IOException, JSONException {
        try (ZipFile zip = new ZipFile(file)) {
            org.json.JSONObject manifest = new org.json.JSONObject(readZipEntry(zip, "manifest.json", 1048576));
            if (!appId.equals(manifest.optString("id"))) {
                throw new IllegalArgumentException("更新包 AppId 与模块白名单不一致");
            }
            org.json.JSONObject version = manifest.optJSONObject("version");
            // A missing version object counts as code 0, which cannot match because updateModule
            // refuses any target of 0 or less.
            if ((version == null ? 0 : toInt(version.opt("code"))) != versionCode) {
                throw new IllegalArgumentException("更新包内部版本号与发布记录不一致");
            }
            if (!hasSupportedCompilerVersion(readZipEntry(zip, "app-config-service.js", 2097152), true)) {
                throw new IllegalArgumentException("WGT 必须由 HBuilderX 5.14 导出");
            }
            if (!hasSupportedCompilerVersion(readZipEntry(zip, "app-service.js", 33554432), false)) {
                throw new IllegalArgumentException("WGT 业务代码包含不兼容的编译器版本");
            }
        }
    }

    /**
     * Version keys are prefixed by appId; the bare appId key itself stores the installed hash.
     */
    public static String versionCodeKey(ModuleDefinition module) {
        return module.appId + ":versionCode";
    }

    public static String versionNameKey(ModuleDefinition module) {
        return module.appId + ":versionName";
    }

    /**
     * Runs once per process: the first caller's context is turned into the application context and
     * later calls return at once. Synchronized so two threads cannot both build the stores.
     */
    public synchronized void initHost(Context context) {
        if (this.context != null) return;
        this.context = context.getApplicationContext();
        this.authStore = new LoginSessionStore(this.context);
        this.hostConfigStore = new HostConfigStore(this.context);
        this.prefs = this.context.getSharedPreferences("qsh_wgt_installations", Context.MODE_PRIVATE);
        this.moduleDefinitions = loadModuleDefinitions(this.context);
    }

    /**
     * Ready only after initHost has run and the SDK reports itself initialized.
     */
    public boolean isUniMPReady() {
        return context != null && DCUniMPSDK.getInstance().isInitialize();
    }

    /**
     * Starts SDK initialization early, but only once the privacy consent has been accepted; a
     * failure is only logged.
     */
    public void preloadUniMP(Context context) {
        initHost(context);
        if (!PrivacyDialogs.hasAcceptedConsent(this.context)) return;
        ensureInitialized(this.context, (ok, message) -> {
            if (!ok) Log.e(TAG, "Unable to pre-initialize UniMP: " + message);
        });
    }

    /**
     * Initializes the SDK, then installs the bundled main WGT when needed and opens it, reporting
     * through callback on the main thread.
     */
    public void ensureMainReady(Context context, ResultCallback callback) {
        initHost(context);
        ensureInitialized(context, (ok, message) -> onHostReady(callback, context, ok, message));
    }

    /**
     * An unknown or missing moduleId fails at once on the calling thread; otherwise the open
     * continues on the main thread. A null context falls back to the application context and null
     * params to an empty object.
     */
    public void openModule(Context context, JSONObject params, ResultCallback callback) {
        initHost(context);
        String moduleId = params == null ? null : params.getString("moduleId");
        ModuleDefinition module = moduleDefinitions.get(moduleId);
        if (module == null) {
            callback.onResult(errorResult("MODULE_NOT_FOUND", "未配置模块：" + moduleId));
            return;
        }
        Context openContext = context == null ? this.context : context;
        OpenRequest request = new OpenRequest(openContext, params == null ? new JSONObject() : params, callback);
        mainHandler.post(() -> openModuleAsync(module, request));
    }

    /**
     * An initialization failure ends here; otherwise the main WGT check moves to the executor.
     */
    public void onHostReady(ResultCallback callback, Context context, boolean ok, String message) {
        if (!ok) {
            callback.onResult(errorResult("HOST_INITIALIZATION_FAILED", message));
            return;
        }
        prepareMainWgtAsync(context, callback);
    }

    public void prepareMainWgtAsync(Context context, ResultCallback callback) {
        executor.execute(() -> prepareMainWgt(context, callback));
    }

    /**
     * Runs on the executor. Reads the expected hash from the asset of the same name plus .sha256,
     * lowercased, and copies and verifies the bundled WGT only when the SDK has no main app or the
     * stored hash differs; otherwise it goes straight to opening. Any failure deletes the cache
     * copy and reports MAIN_INSTALL_FAILED on the main thread.
     */
    public void prepareMainWgt(Context context, ResultCallback callback) {
        File wgt = new File(this.context.getCacheDir(), MAIN_APP_ID + "-bundled.wgt");
        try {
            String sha256 = readAssetLine(MAIN_ASSET + ".sha256").trim().toLowerCase();
            if (!SHA256_PATTERN.matcher(sha256).matches()) {
                throw new IllegalStateException("主 WGT SHA-256 格式错误");
            }

            String installed = prefs.getString(MAIN_APP_SHA_KEY, "");
            // Example: when a newer bundled main WGT ships with a new hash file, the stored hash
            // no longer matches and the bundle is released over the installed copy.
            if (!DCUniMPSDK.getInstance().isExistsApp(MAIN_APP_ID) || !sha256.equalsIgnoreCase(installed)) {
                copyVerifiedAssetWgt(MAIN_ASSET, wgt, sha256);
                mainHandler.post(() -> onMainWgtReady(context, callback, wgt, sha256));
                return;
            }
            mainHandler.post(() -> openMainAfterPrepare(context, callback));
        } catch (Throwable t) {
            Log.e(TAG, "Unable to prepare main WGT", t);
            wgt.delete();
            mainHandler.post(() -> callback.onResult(errorResult("MAIN_INSTALL_FAILED", t.getMessage())));
        }
    }

    /**
     * Returns only the first line of the asset, or an empty string for an empty asset; the hash
     * file is read this way.
     */
    public String readAssetLine(String path) throws IOException {
        try (InputStream input = context.getAssets().open(path);
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            return line == null ? "" : line;
        }
    }

    /**
     * Copies the asset to target while hashing the same bytes, so it is read once; on a mismatch
     * the written copy is deleted before throwing.
     */
    public void copyVerifiedAssetWgt(String assetPath, File target, String expectedSha256)
            throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (BufferedInputStream input = new BufferedInputStream(context.getAssets().open(assetPath));
                FileOutputStream output = new FileOutputStream(target)) {
            byte[] buffer = new byte[32768];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                digest.update(buffer, 0, read);
            }
        }
        if (!expectedSha256.equalsIgnoreCase(toHex(digest.digest()))) {
            target.delete();
            throw new IllegalStateException("主 WGT SHA-256 校验失败");
        }
    }

    public void onMainWgtReady(Context context, ResultCallback callback, File wgt, String sha256) {
        releaseMainFile(context, callback, wgt, sha256);
    }

    public void openMainAfterPrepare(Context context, ResultCallback callback) {
        openMainWgt(context, callback);
    }

    /**
     * Shows the running main app if there is one, else opens it at the fixed entry page and
     * records the handle; any SDK error becomes MAIN_OPEN_FAILED.
     */
    public void openMainWgt(Context context, ResultCallback callback) {
        try {
            IUniMP runningMain = runningModules.get(MAIN_APP_ID);
            if (runningMain != null && runningMain.isRunning()) {
                runningMain.showUniMP();
                callback.onResult(appOpenResult(MAIN_APP_ID, true));
                return;
            }
            UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
            configuration.path = MAIN_ENTRY_PATH;
            IUniMP main = DCUniMPSDK.getInstance().openUniMP(context, MAIN_APP_ID, configuration);
            runningModules.put(MAIN_APP_ID, main);
            callback.onResult(appOpenResult(MAIN_APP_ID, false));
        } catch (Throwable t) {
            Log.e(TAG, "Unable to open main WGT", t);
            callback.onResult(errorResult("MAIN_OPEN_FAILED", t.getMessage()));
        }
    }

    /**
     * Asks the SDK to unpack the WGT into its run path. The cache copy is deleted whatever the
     * outcome, and only result code 1 counts as success, after which the hash is stored and the
     * main app is opened.
     */
    public void releaseMainFile(Context context, ResultCallback callback, File wgt, String sha256) {
        UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
        configuration.wgtPath = wgt.getAbsolutePath();
        DCUniMPSDK.getInstance().releaseWgtToRunPath(MAIN_APP_ID, configuration, (code, msg) -> {
            wgt.delete();
            if (code != 1) {
                callback.onResult(errorResult("MAIN_INSTALL_FAILED", String.valueOf(msg)));
                return;
            }
            // Stored only after a successful release, so after a failed install the next prepare
            // copies and releases again.
            prefs.edit().putString(MAIN_APP_SHA_KEY, sha256).apply();
            Log.i(TAG, "Bundled main WGT installed: " + sha256.substring(0, 12));
            openMainWgt(context, callback);
        });
    }

    /**
     * Initialization work always runs on the main thread, which is where initStartedAt is written.
     */
    public void ensureInitialized(Context context, InitCallback callback) {
        initHost(context);
        mainHandler.post(() -> initUniMP(callback));
    }

    /**
     * If already initialized, registers the SDK callbacks, which is a no-op after the first time,
     * and answers after the hold. Otherwise the callback joins the pending list and only the first
     * waiter starts initialize; the SDK's completion is posted back to the main thread to flush
     * the list.
     */
    public void initUniMP(InitCallback callback) {
        if (isUniMPReady()) {
            // Gives an SDK that was initialized before this path ran a start time, so the
            // two-second hold still applies.
            if (initStartedAt == 0) initStartedAt = SystemClock.uptimeMillis();
            registerUniMPCallbacks();
            postInitResult(callback, true, null);
            return;
        }
        synchronized (pendingInitCallbacks) {
            pendingInitCallbacks.add(callback);
            if (initPending) return;
            initPending = true;
        }
        try {
            DCUniMPSDK.getInstance().initialize(context, createInitConfig(), success -> mainHandler.post(() -> finishInitialization(success, null)));
        } catch (Throwable t) {
            Log.e(TAG, "Unable to initialize UniMP", t);
            // A synchronous throw goes through the same completion path, so queued callers still
            // hear back.
            finishInitialization(false, t.getMessage());
        }
    }

    /**
     * Copies and clears the queue under the lock before calling anyone, so a callback that starts
     * a new initialization queues into a fresh list. Success also requires the SDK to report
     * ready; failures reach callers at once with a fallback message, while successes go through
     * the hold.
     */
    public void finishInitialization(boolean ok, String message) {
        List<InitCallback> callbacks;
        synchronized (pendingInitCallbacks) {
            callbacks = new ArrayList<>(pendingInitCallbacks);
            pendingInitCallbacks.clear();
            initPending = false;
        }
        boolean success = ok && isUniMPReady();
        if (isBlank(message)) message = "WGT 宿主初始化失败，请稍后重试";
        if (success) {
            initStartedAt = SystemClock.uptimeMillis();
            registerUniMPCallbacks();
            Log.i(TAG, "UniMP initialized");
        }
        for (InitCallback callback : callbacks) {
            if (success) postInitResult(callback, true, null);
            else callback.onResult(false, message);
        }
    }

    /** Holds success callbacks until two seconds have passed since initialization. */
    public void postInitResult(InitCallback callback, boolean ok, String message) {
        // Example: a success reported 500 ms after the start waits 1500 ms more, and one at 2500
        // ms is delivered at once. While initStartedAt is 0 the elapsed time is the whole uptime,
        // so remaining is 0 once the device has been up over two seconds.
        long elapsed = SystemClock.uptimeMillis() - initStartedAt;
        long remaining = Math.max(0, 2_000 - elapsed);
        if (remaining == 0) callback.onResult(ok, message);
        else mainHandler.postDelayed(() -> callback.onResult(ok, message), remaining);
    }

    /**
     * Registers the event, close and capsule menu callbacks once; the flag is set only after all
     * three calls, and synchronized stops two threads from registering twice.
     */
    public synchronized void registerUniMPCallbacks() {
        if (uniMpCallbacksRegistered) return;
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack((appId, type, data, callback) -> {
            onUniMPEvent(appId, type, data, callback);
        });
        DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(appId -> onUniMPClosed(appId));
        DCUniMPSDK.getInstance().setCapsuleMenuButtonClickCallBack(appId -> {
            onCapsuleMenuButtonClick(appId);
        });
        uniMpCallbacksRegistered = true;
        Log.i(TAG, "Loaded " + moduleDefinitions.size() + " WGT module definitions");
    }

    /**
     * Callers outside the allowlist are refused before the data is parsed. Events that change host
     * state, update modules or list versions are limited to the main app, while module.close is
     * the reverse and is refused for the main app. auth.getSession gives the main app the stored
     * session and other apps the derived session info.
     */
    public void onUniMPEvent(String appId, String event, Object data, DCUniMPJSCallback callback) {
        if (!isAllowedApp(appId)) {
            callback.invoke(errorResult("APP_NOT_ALLOWED", "当前 WGT 未在宿主白名单中"));
            return;
        }
        JSONObject params = toJsonObject(data);
        switch (event) {
            case "module.open":
                // Modules can be opened through this event only after host.configure has stored a
                // config.
                if (getHostConfig() == null) callback.invoke(errorResult("HOST_NOT_CONFIGURED", "宿主尚未完成运行配置"));
                else openModule(context, params, callback::invoke);
                break;
            case "host.configure":
                callback.invoke(isHostCaller(appId) ? configureHost(params)
                        : errorResult("FORBIDDEN_CALLER", "只有主商城可以配置宿主运行参数"));
                break;
            case "module.installUpdate":
                if (!isHostCaller(appId)) callback.invoke(errorResult("MODULE_UPDATE_FORBIDDEN", "只有主商城可以更新模块"));
                else updateModule(params, callback::invoke);
                break;
            case "module.close":
                // closeModule receives the caller's own appId, so a module can only close itself.
                callback.invoke(isHostCaller(appId)
                        ? errorResult("MODULE_CLOSE_FORBIDDEN", "主商城不能通过模块事件关闭")
                        : closeModule(appId));
                break;
            case "module.list":
                callback.invoke(isHostCaller(appId) ? listModules()
                        : errorResult("MODULE_LIST_FORBIDDEN", "只有主商城可以读取模块版本"));
                break;
            case "webview.openCommunicating":
            case "game.open":
                if (!isHostCaller(appId)) callback.invoke(errorResult("FORBIDDEN_CALLER", "只有主商城可以打开通信页面"));
                else GameWebViewActivity.openGame(context, params, callback::invoke);
                break;
            case "webview.cancelOpen":
                if (!isHostCaller(appId)) callback.invoke(errorResult("FORBIDDEN_CALLER", "只有主商城可以取消通信页面"));
                else GameWebViewActivity.cancelOpen(params, callback::invoke);
                break;
            case "auth.getSession":
                callback.invoke(isHostCaller(appId) ? getLoginSession() : buildSessionInfo());
                break;
            case "auth.setSession":
                callback.invoke(isHostCaller(appId) ? setSession(params)
                        : errorResult("SESSION_WRITE_FORBIDDEN", "只有主商城可以更新登录状态"));
                break;
            case "auth.clearSession":
                callback.invoke(isHostCaller(appId) ? clearSession()
                        : errorResult("SESSION_WRITE_FORBIDDEN", "只有主商城可以清除登录状态"));
                break;
            // Both real-name events answer FEATURE_DISABLED for every caller.
            case "realname.metaInfo":
                callback.invoke(errorResult("FEATURE_DISABLED", "当前环境未启用实名认证"));
                break;
            case "realname.verify":
                callback.invoke(errorResult("FEATURE_DISABLED", "当前环境未启用实名认证"));
                break;
            case "image.cacheSelected":
                cacheSelectedImage(params, callback::invoke);
                break;
            case "ad.rewarded.prepare":
                RewardedAdBridge.getInstance().checkAvailability(context, callback::invoke);
                break;
            case "ad.rewarded.show":
                // Ad requests carry the module id resolved from the caller, which is empty for the
                // main app.
                RewardedAdBridge.getInstance().requestShow(context, params, resolveModuleIdForApp(appId), callback::invoke);
                break;
            case "ad.nativeFeed.show":
                NativeFeedManager.getInstance().openSession(
                        context, params, appId, resolveModuleIdForApp(appId), resolvePageForApp(appId), callback::invoke);
                break;
            case "ad.nativeFeed.geometry":
                NativeFeedManager.getInstance().updateGeometry(params, appId, callback::invoke);
                break;
            case "ad.nativeFeed.visibility":
                NativeFeedManager.getInstance().updateVisibility(params, appId, callback::invoke);
                break;
            case "ad.nativeFeed.destroy":
                NativeFeedManager.getInstance().postDestroy(params, appId, callback::invoke);
                break;
            default:
                callback.invoke(errorResult("UNSUPPORTED_EVENT", "宿主不支持事件：" + event));
        }
    }

    /** Handles events sent by the main WGT without going through the UniMP event channel. */
    public void handleDirectEvent(String appId, String event, JSONObject data, ResultCallback callback) {
        // Only the main app may use this path. initHost runs with the application holder's context
        // so the stores and the context field exist even if nothing else has set the host up yet.
        Log.i(TAG, "Direct main-app event: " + event);
        if (!isHostCaller(appId)) {
            callback.onResult(errorResult("APP_NOT_ALLOWED", "当前 WGT 未在宿主白名单中"));
            return;
        }
        Context appContext = QshApplication.getAppContext();
        if (appContext == null) {
            callback.onResult(errorResult("HOST_NOT_READY", "宿主尚未初始化"));
            return;
        }
        initHost(appContext);
        JSONObject params = data == null ? new JSONObject() : data;
        switch (event) {
            case "ad.nativeFeed.destroy":
                NativeFeedManager.getInstance().postDestroy(params, appId, callback);
                break;
            case "realname.verify":
                callback.onResult(errorResult("FEATURE_DISABLED", "当前环境未启用实名认证"));
                break;
            case "ad.nativeFeed.visibility":
                NativeFeedManager.getInstance().updateVisibility(params, appId, callback);
                break;
            case "host.configure":
                callback.onResult(configureHost(params));
                break;
            case "webview.openCommunicating":
            case "game.open":
            case "webview.cancelOpen":
                // Communicating pages are refused here and open or cancel only through the UniMP
                // event channel.
                callback.onResult(errorResult("DIRECT_UNSUPPORTED", "通信页面需要异步 UniMP 事件通道"));
                break;
            case "ad.rewarded.prepare":
                // The context field used here is set by the initHost call above.
                RewardedAdBridge.getInstance().checkAvailability(context, callback);
                break;
            case "realname.metaInfo":
                callback.onResult(errorResult("FEATURE_DISABLED", "当前环境未启用实名认证"));
                break;
            case "ad.nativeFeed.show":
                NativeFeedManager.getInstance().openSession(
                        context, params, appId, resolveModuleIdForApp(appId), resolvePageForApp(appId), callback);
                break;
            case "image.cacheSelected":
                cacheSelectedImage(params, callback);
                break;
            case "ad.rewarded.show":
                RewardedAdBridge.getInstance().requestShow(context, params, resolveModuleIdForApp(appId), callback);
                break;
            case "ad.nativeFeed.geometry":
                NativeFeedManager.getInstance().updateGeometry(params, appId, callback);
                break;
            default:
                callback.onResult(errorResult("UNSUPPORTED_EVENT", "宿主不支持该事件"));
        }
    }

    /**
     * Allowed callers are the main app and any appId in the loaded module definitions; null or
     * blank ids are refused.
     */
    public boolean isAllowedApp(String appId) {
        if (isBlank(appId)) return false;
        if (MAIN_APP_ID.equals(appId)) return true;
        for (ModuleDefinition module : moduleDefinitions.values()) {
            if (appId.equals(module.appId)) return true;
        }
        return false;
    }

    /**
     * Accepts only content URIs of at most 2048 characters, then copies on the executor;
     * validation errors are reported on the calling thread.
     */
    public void cacheSelectedImage(JSONObject params, ResultCallback callback) {
        String uriString = params.getString("uri");
        if (isBlank(uriString) || uriString.length() > 2048) {
            callback.onResult(errorResult("INVALID_IMAGE_URI", "未获取到所选图片"));
            return;
        }
        Uri uri;
        try {
            uri = Uri.parse(uriString);
        } catch (RuntimeException e) {
            callback.onResult(errorResult("INVALID_IMAGE_URI", "图片地址无效"));
            return;
        }
        if (!"content".equals(uri.getScheme())) {
            callback.onResult(errorResult("INVALID_IMAGE_URI", "仅支持系统图片选择器返回的内容"));
            return;
        }
        executor.execute(() -> copySelectedImage(uri, callback));
    }

    /**
     * Runs on the executor. The content must report an image MIME type; it is copied into
     * selected-images under the external cache with a suffix from that type, capped at 25 MB and
     * refused when empty. On any failure the partial file is deleted and a generic error returned,
     * and the result always reaches the callback on the main thread.
     */
    public void copySelectedImage(Uri uri, ResultCallback callback) {
        File file = null;
        JSONObject result;
        try {
            String type = context.getContentResolver().getType(uri);
            if (type == null || !type.startsWith("image/")) {
                throw new IOException("Selected content is not an image");
            }
            File dir = new File(context.getExternalCacheDir(), "selected-images");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Unable to create selected image cache");
            }
            file = File.createTempFile("avatar-", extensionForMimeType(type), dir);
            byte[] buffer = new byte[16384];
            long total = 0L;
            try (InputStream input = context.getContentResolver().openInputStream(uri);
                    FileOutputStream output = new FileOutputStream(file)) {
                if (input == null) {
                    throw new IOException("Unable to open selected image");
                }
                int read;
                while ((read = input.read(buffer)) != -1) {
                    total += read;
                    // The cap is checked as bytes arrive, so the chunk that crosses 26214400 bytes
                    // is never written.
                    if (total > 26214400L) {
                        throw new IOException("Selected image is too large");
                    }
                    output.write(buffer, 0, read);
                }
            }
            if (total == 0L) {
                throw new IOException("Selected image is empty");
            }
            result = successResult();
            result.put("path", file.getAbsolutePath());
            result.put("mimeType", type);
            result.put("size", total);
        } catch (Throwable t) {
            if (file != null && file.exists() && !file.delete()) {
                Log.w(TAG, "Unable to delete failed selected image cache");
            }
            Log.w(TAG, "Unable to cache selected image", t);
            result = errorResult("IMAGE_CACHE_FAILED", "无法读取所选图片，请重新选择");
        }
        JSONObject finalResult = result;
        mainHandler.post(() -> callback.onResult(finalResult));
    }

    /**
     * Checks on the calling thread that packageKey names a module, filePath has 1 to 1024
     * characters, packageSha256 is 64 hex characters, targetVersionCode is positive and
     * targetVersionName is null or at most 50 characters. A running instance is then closed and
     * dropped from the map, the module is marked as updating, and verification moves to the
     * executor.
     */
    public void updateModule(JSONObject params, ResultCallback callback) {
        String packageKey = params == null ? null : params.getString("packageKey");
        ModuleDefinition module = moduleDefinitions.get(packageKey);
        if (module == null) {
            callback.onResult(errorResult("MODULE_NOT_FOUND", "未配置模块：" + packageKey));
            return;
        }
        String filePath = params.getString("filePath");
        String packageSha256 = params.getString("packageSha256");
        Integer targetVersionCode = params.getInteger("targetVersionCode");
        String targetVersionName = params.getString("targetVersionName");
        if (isBlank(filePath) || filePath.length() > 1024) {
            callback.onResult(errorResult("MODULE_FILE_INVALID", "更新包文件路径无效"));
            return;
        }
        if (isBlank(packageSha256) || !SHA256_PATTERN.matcher(packageSha256).matches()) {
            callback.onResult(errorResult("MODULE_SHA256_INVALID", "更新包 SHA-256 格式错误"));
            return;
        }
        if (targetVersionCode == null || targetVersionCode <= 0
                || targetVersionName != null && targetVersionName.length() > 50) {
            callback.onResult(errorResult("MODULE_VERSION_INVALID", "更新包版本信息无效"));
            return;
        }
        IUniMP running = runningModules.get(module.appId);
        if (running != null && running.isRunning()) {
            try {
                if (!running.closeUniMP()) {
                    callback.onResult(errorResult("MODULE_CLOSE_FAILED", "无法关闭“" + module.name + "”，请稍后重试"));
                    return;
                }
                runningModules.remove(module.appId);
            } catch (Throwable t) {
                callback.onResult(errorResult("MODULE_CLOSE_FAILED", "无法关闭“" + module.name + "”，请稍后重试"));
                return;
            }
        }
        // The mark is cleared again in verifyOnlineUpdate on failure or in onModuleUpdateReleased
        // after the release.
        if (!updatingModules.add(module.id)) {
            callback.onResult(errorResult("MODULE_UPDATE_IN_PROGRESS", module.name + "正在更新"));
            return;
        }
        executor.execute(() -> verifyOnlineUpdate(
                module, filePath, packageSha256, targetVersionCode, targetVersionName, callback));
    }

    /**
     * Used by the capsule popup; the main app is never closed this way.
     */
    public void closeModuleIfNotMain(String appId) {
        if (!isHostCaller(appId)) closeModule(appId);
    }

    /**
     * Removes the handle first, then closes it; if the SDK refuses, the handle is put back so
     * later events still reach the app. On success, or when nothing was running, a running main
     * app is brought to the front.
     */
    public JSONObject closeModule(String appId) {
        IUniMP module = runningModules.remove(appId);
        try {
            if (module != null && module.isRunning() && !module.closeUniMP()) {
                runningModules.put(appId, module);
                return errorResult("MODULE_CLOSE_FAILED", "暂时无法返回闪电兔");
            }
            IUniMP main = runningModules.get(MAIN_APP_ID);
            if (main != null && main.isRunning()) main.showUniMP();
            return successResult();
        } catch (Throwable t) {
            Log.w(TAG, "Unable to close child WGT " + appId, t);
            return errorResult("MODULE_CLOSE_FAILED", "暂时无法返回闪电兔");
        }
    }

    /**
     * SDK close callback: forgets the handle and tells the native feed manager the app has closed.
     */
    public void onUniMPClosed(String appId) {
        runningModules.remove(appId);
        NativeFeedManager.getInstance().postWgtClosed(appId);
    }

    public void onCapsuleMenuButtonClick(String appId) {
        mainHandler.post(() -> handleCapsuleMenuClick(appId));
    }

    /**
     * Shows the switch popup only over a live activity; its actions close the current app unless
     * it is the main app, or open the aigc module for the main app only.
     */
    public void handleCapsuleMenuClick(String appId) {
        Activity activity = AdContext.getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        SwitchPopup.showSwitchPopup(
                activity,
                isHostCaller(appId),
                () -> closeModuleIfNotMain(appId),
                () -> switchToAigc(appId, activity));
    }

    /**
     * Goes through openModule, so the module must be listed with id aigc; failures are only
     * logged.
     */
    public void switchToAigc(String appId, Activity activity) {
        if (!isHostCaller(appId)) return;
        JSONObject params = new JSONObject();
        params.put("moduleId", "aigc");
        openModule(activity, params, result -> {
            if (!result.getBooleanValue("ok")) {
                Log.w(TAG, "Unable to switch to AIGC: "
                        + result.getString("message"));
            }
        });
    }

    /**
     * Page label for feed ads: main for the main app, else the module id, which is empty for an
     * unknown appId.
     */
    public String resolvePageForApp(String appId) {
        if (isHostCaller(appId)) return "main";
        return resolveModuleIdForApp(appId);
    }

    /**
     * Linear scan of the definitions; the main app and any unknown appId both give an empty
     * string.
     */
    public String resolveModuleIdForApp(String appId) {
        if (isHostCaller(appId)) return "";
        for (ModuleDefinition module : moduleDefinitions.values()) {
            if (module.appId.equals(appId)) return module.id;
        }
        return "";
    }

    /**
     * Lists every defined module with its install state; version fields are 0 and empty when the
     * SDK lacks the app, otherwise they come from the SDK info with stored values as fallback.
     */
    public JSONObject listModules() {
        JSONObject result = successResult();
        List<JSONObject> modules = new ArrayList<>();
        for (ModuleDefinition module : moduleDefinitions.values()) {
            JSONObject item = new JSONObject();
            item.put("id", module.id);
            item.put("packageKey", module.id);
            item.put("packageName", module.name);
            item.put("appId", module.appId);
            boolean installed = DCUniMPSDK.getInstance().isExistsApp(module.appId);
            item.put("installed", installed);
            item.put("currentVersionCode", installed ? getInstalledVersionCode(module) : 0);
            item.put("currentVersionName", installed ? getInstalledVersionName(module) : "");
            modules.add(item);
        }
        result.put("modules", modules);
        return result;
    }

    /**
     * Tries the SDK's versionCode, then code, then version.code, and returns the larger of that
     * and the stored code. Example: stored 12 and SDK code 10 give 12; with no SDK info or an
     * error the stored value is returned.
     */
    public int getInstalledVersionCode(ModuleDefinition module) {
        int stored = prefs.getInt(versionCodeKey(module), 0);
        try {
            org.json.JSONObject info = DCUniMPSDK.getInstance().getAppVersionInfo(module.appId);
            if (info != null) {
                int code = toInt(info.opt("versionCode"));
                if (code <= 0) code = toInt(info.opt("code"));
                org.json.JSONObject version = info.optJSONObject("version");
                if (code <= 0 && version != null) code = toInt(version.opt("code"));
                return Math.max(code, stored);
            }
        } catch (Throwable ignored) {
            // Fall back to the stored version code.
        }
        return stored;
    }

    /**
     * Same fallback order with versionName, name and version.name, but any non-blank SDK name wins
     * over the stored one rather than the larger value.
     */
    public String getInstalledVersionName(ModuleDefinition module) {
        String stored = prefs.getString(versionNameKey(module), "");
        try {
            org.json.JSONObject info = DCUniMPSDK.getInstance().getAppVersionInfo(module.appId);
            if (info != null) {
                String name = info.optString("versionName", "");
                if (isBlank(name)) name = info.optString("name", "");
                org.json.JSONObject version = info.optJSONObject("version");
                if (isBlank(name) && version != null) name = version.optString("name", "");
                if (!isBlank(name)) return name;
            }
        } catch (Throwable ignored) {
            // Fall back to the stored version name.
        }
        return stored;
    }

    /**
     * Compares canonical paths against the data, cache, external cache and external files folders.
     * The added separator stops a sibling such as cache-other from matching cache, and the root
     * folder itself does not count; null roots are skipped.
     */
    public boolean isInsideAppDir(File file) throws IOException {
        String path = file.getCanonicalPath();
        List<File> roots = new ArrayList<>();
        roots.add(context.getDataDir());
        roots.add(context.getCacheDir());
        roots.add(context.getExternalCacheDir());
        roots.add(context.getExternalFilesDir(null));
        for (File root : roots) {
            if (root != null && path.startsWith(root.getCanonicalPath() + File.separator)) return true;
        }
        return false;
    }

    /**
     * Runs on the executor. Requires a regular file inside the app folders of 1 byte to 200 MB,
     * checks its SHA-256 and contents, and requires the target code to exceed a known installed
     * code. On success it hands over to the main thread for release; on failure it deletes an
     * in-app file, clears the updating mark and reports MODULE_UPDATE_INVALID.
     */
    public void verifyOnlineUpdate(ModuleDefinition module, String filePath, String expectedSha256,
            int targetVersionCode, String targetVersionName, ResultCallback callback) {
        File wgt = null;
        try {
            File file = new File(filePath).getCanonicalFile();
            // Only a file inside the app's own folders is deleted when a check fails.
            if (isInsideAppDir(file)) wgt = file;
            if (!isInsideAppDir(file) || !file.isFile() || file.length() <= 0 || file.length() > 200L * 1024 * 1024) {
                throw new IllegalArgumentException("更新包文件不在应用缓存目录或大小无效");
            }
            String actual = computeFileSha256(file);
            if (!expectedSha256.equalsIgnoreCase(actual)) throw new IllegalArgumentException("更新包 SHA-256 校验失败");
            validateUpdatePackage(file, module.appId, targetVersionCode);
            int currentVersionCode = getInstalledVersionCode(module);
            // Example: installed 7 refuses target 7 and accepts 8; an installed code of 0 means
            // unknown and accepts any positive target.
            if (currentVersionCode > 0 && targetVersionCode <= currentVersionCode) {
                throw new IllegalArgumentException("更新包版本必须高于当前版本");
            }
            mainHandler.post(() -> onVerifiedPackageReady(module, file, actual, targetVersionCode, targetVersionName, callback));
        } catch (Throwable t) {
            Log.e(TAG, "Unable to verify online WGT " + module.id, t);
            if (wgt != null) wgt.delete();
            updatingModules.remove(module.id);
            JSONObject result = errorResult("MODULE_UPDATE_INVALID", t.getMessage());
            mainHandler.post(() -> callback.onResult(result));
        }
    }

    public void onVerifiedPackageReady(ModuleDefinition module, File wgt, String actualSha256,
            int targetVersionCode, String targetVersionName, ResultCallback callback) {
        releaseModuleUpdateFile(module, wgt, actualSha256, targetVersionCode, targetVersionName, callback);
    }

    public void releaseModuleUpdateFile(ModuleDefinition module, File wgt, String sha256,
            int targetVersionCode, String targetVersionName, ResultCallback callback) {
        UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
        configuration.wgtPath = wgt.getAbsolutePath();
        // The SDK reports the release result later through this callback, which finishes in
        // onModuleUpdateReleased.
        DCUniMPSDK.getInstance().releaseWgtToRunPath(module.appId, configuration, (code, message) ->
                onModuleUpdateReleased(
                        module, sha256, targetVersionCode, targetVersionName, wgt, callback, code, message));
    }

    /**
     * Result code 1 is success, and only then are the hash under the appId key, the code and the
     * name, blank stored as empty, written. The package file and the updating mark are cleared
     * either way, before the caller hears back.
     */
    public void onModuleUpdateReleased(ModuleDefinition module, String sha256, int targetVersionCode,
            String targetVersionName, File wgt, ResultCallback callback, int code, Object message) {
        boolean success = code == 1;
        if (success) {
            prefs.edit()
                    .putString(module.appId, sha256.toLowerCase())
                    .putInt(versionCodeKey(module), targetVersionCode)
                    .putString(versionNameKey(module), isBlank(targetVersionName) ? "" : targetVersionName)
                    .apply();
        }
        wgt.delete();
        updatingModules.remove(module.id);
        if (!success) {
            callback.onResult(errorResult("MODULE_INSTALL_FAILED", String.valueOf(message)));
            return;
        }
        JSONObject result = successResult();
        result.put("packageKey", module.id);
        result.put("versionCode", targetVersionCode);
        result.put("versionName", targetVersionName);
        callback.onResult(result);
    }

    /**
     * Every open first waits for SDK initialization, including its two-second hold.
     */
    public void openModuleAsync(ModuleDefinition module, OpenRequest request) {
        ensureInitialized(request.context, (ok, message) -> onOpenInitResult(module, request, ok, message));
    }

    public void onOpenInitResult(ModuleDefinition module, OpenRequest request, boolean ok, String message) {
        if (!ok) {
            request.callback.onResult(errorResult("HOST_INITIALIZATION_FAILED", message));
            return;
        }
        openModuleRequest(module, request);
    }

    /**
     * Runs on the main thread. A running instance is shown and a module needing no install opens
     * now; otherwise the request queues under its appId and only the first queued request starts
     * the install, so concurrent opens share one copy and release.
     */
    public void openModuleRequest(ModuleDefinition module, OpenRequest request) {
        IUniMP running = runningModules.get(module.appId);
        if (running != null && running.isRunning()) {
            running.showUniMP();
            request.callback.onResult(moduleOpenResult(module, true));
            return;
        }
        if (!needsInstall(module)) {
            openModuleNow(module, request);
            return;
        }
        synchronized (pendingOpens) {
            List<OpenRequest> queued = pendingOpens.get(module.appId);
            if (queued != null) {
                queued.add(request);
                return;
            }
            List<OpenRequest> created = new ArrayList<>();
            created.add(request);
            pendingOpens.put(module.appId, created);
        }
        executor.execute(() -> installModuleAsync(module));
    }

    /**
     * Without an asset path or hash, install is needed only when the SDK lacks the app. With both,
     * a missing app needs install; when listed and installed codes are both positive, only a
     * higher listed code does; otherwise the listed hash is compared with the stored one. Example:
     * listed 5 and installed 6 give false, so a newer update is kept.
     */
    public boolean needsInstall(ModuleDefinition module) {
        if (isBlank(module.assetPath) || isBlank(module.sha256)) return !DCUniMPSDK.getInstance().isExistsApp(module.appId);
        if (!DCUniMPSDK.getInstance().isExistsApp(module.appId)) return true;
        int installedVersionCode = getInstalledVersionCode(module);
        if (module.versionCode > 0 && installedVersionCode > 0) return module.versionCode > installedVersionCode;
        String installed = prefs.getString(module.appId, "");
        return !module.sha256.equalsIgnoreCase(installed);
    }

    public void installModuleAsync(ModuleDefinition module) {
        prepareBundledModule(module);
    }

    /**
     * Runs on the executor. Copies the module's asset to appId.wgt in the cache while hashing it
     * and fails on a mismatch; both outcomes are posted to the main thread, where queued opens are
     * resumed or failed.
     */
    public void prepareBundledModule(ModuleDefinition module) {
        File wgt = new File(context.getCacheDir(), module.appId + ".wgt");
        try (BufferedInputStream input = new BufferedInputStream(context.getAssets().open(module.assetPath));
                FileOutputStream output = new FileOutputStream(wgt)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[32768];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                digest.update(buffer, 0, read);
            }
            String actualSha256 = toHex(digest.digest());
            if (!module.sha256.equalsIgnoreCase(actualSha256)) throw new IllegalStateException("WGT SHA-256 校验失败");
            mainHandler.post(() -> onModuleBundleInstall(module, wgt));
        } catch (Throwable t) {
            Log.e(TAG, "Unable to prepare bundled WGT " + module.id, t);
            wgt.delete();
            mainHandler.post(() -> onModuleBundleFailed(module, t));
        }
    }

    public void onModuleBundleInstall(ModuleDefinition module, File wgt) {
        releaseModuleFile(module, wgt);
    }

    public void onModuleBundleFailed(ModuleDefinition module, Throwable t) {
        flushPendingOpens(module, false, t.getMessage());
    }

    public void releaseModuleFile(ModuleDefinition module, File wgt) {
        UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
        configuration.wgtPath = wgt.getAbsolutePath();
        DCUniMPSDK.getInstance().releaseWgtToRunPath(module.appId, configuration,
                (code, message) -> onModuleReleased(module, wgt, code, message));
    }

    /**
     * Result code 1 records the listed hash, code and name as installed; the cache copy is deleted
     * either way and every queued open is resolved.
     */
    public void onModuleReleased(ModuleDefinition module, File wgt, int code, Object message) {
        boolean success = code == 1;
        if (success) prefs.edit()
                .putString(module.appId, module.sha256.toLowerCase())
                .putInt(versionCodeKey(module), module.versionCode)
                .putString(versionNameKey(module), module.versionName)
                .apply();
        wgt.delete();
        flushPendingOpens(module, success, success ? null : String.valueOf(message));
    }

    /**
     * Takes the whole queue under the lock and resolves it outside, so an open arriving afterwards
     * starts a new queue instead of joining a finished one.
     */
    public void flushPendingOpens(ModuleDefinition module, boolean ok, String message) {
        List<OpenRequest> queued;
        synchronized (pendingOpens) {
            queued = pendingOpens.remove(module.appId);
        }
        if (queued == null) return;
        for (OpenRequest request : queued) {
            if (ok) openModuleNow(module, request);
            else request.callback.onResult(errorResult("MODULE_INSTALL_FAILED", message));
        }
    }

    /**
     * Opens at the request's path when given, else the module's entry path, passing extraData
     * converted to the SDK's JSON type, or an empty object when absent.
     */
    public void openModuleNow(ModuleDefinition module, OpenRequest request) {
        try {
            UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
            String path = request.params.getString("path");
            configuration.path = isBlank(path) ? module.entryPath : path;
            configuration.extraData = toOrgJson(request.params.getJSONObject("extraData"));
            IUniMP uniMP = DCUniMPSDK.getInstance().openUniMP(request.context, module.appId, configuration);
            runningModules.put(module.appId, uniMP);
            request.callback.onResult(moduleOpenResult(module, false));
        } catch (Throwable t) {
            Log.e(TAG, "Unable to open module " + module.id, t);
            request.callback.onResult(errorResult("MODULE_OPEN_FAILED", t.getMessage()));
        }
    }

    public JSONObject getLoginSession() {
        if (authStore == null) return errorResult("HOST_NOT_READY", "登录态存储尚未初始化");
        return authStore.load();
    }

    /**
     * Compares the token before and after saving and rotates the game web session only when it
     * changed, then broadcasts auth.changed to running apps.
     */
    public JSONObject setSession(JSONObject params) {
        if (authStore == null) return errorResult("HOST_NOT_READY", "登录态存储尚未初始化");
        String previousToken = getAuthToken();
        JSONObject result = authStore.save(params);
        if (InputValidators.isDifferent(previousToken, getAuthToken())) GameWebViewActivity.rotateSession();
        notifyModulesEvent("auth.changed", result);
        return result;
    }

    /**
     * Rotates the game web session unconditionally before clearing, then broadcasts the cleared
     * result.
     */
    public JSONObject clearSession() {
        if (authStore == null) return errorResult("HOST_NOT_READY", "登录态存储尚未初始化");
        GameWebViewActivity.rotateSession();
        JSONObject result = authStore.clearEncryptedSession();
        notifyModulesEvent("auth.changed", result);
        return result;
    }

    /**
     * Session view for non-main callers, built from the stored login, the configured install and
     * tenant ids, fixed platform and app values and the device model; unavailable until a host
     * config is stored.
     */
    public JSONObject buildSessionInfo() {
        HostConfigStore.NativeHostConfig config = getHostConfig();
        if (config == null) return errorResult("HOST_NOT_CONFIGURED", "宿主尚未完成运行配置");
        return SessionStates.buildSessionState(
                getLoginSession(), config.installId, config.tenantId,
                "android", "3.0.5", String.valueOf(509),
                "com.sekesf.clenf.sdt", Build.MODEL);
    }

    public String getAuthToken() {
        if (authStore == null) return "";
        JSONObject session = authStore.load();
        // Empty unless the stored session has isLogin true.
        return session.getBooleanValue("isLogin") ? session.getString("token") : "";
    }

    /**
     * Parses installId, apiBaseUrl and tenantId and refuses invalid values or a base URL off the
     * allowlist before saving. The web session is rotated when there was no previous config or the
     * tenant or base URL changed; a new installId alone does not rotate it.
     */
    public JSONObject configureHost(JSONObject params) {
        HostConfigParser.ParsedHostConfig outcome = HostConfigParser.parse(
                params == null ? null : params.getString("installId"),
                params == null ? null : params.getString("apiBaseUrl"),
                params == null ? null : params.getInteger("tenantId"));
        if (!outcome.isValid() || !HostAllowlist.isHostAllowed(context, outcome.apiBaseUrl)) {
            return errorResult("INVALID_HOST_CONFIG", "宿主运行配置无效");
        }
        HostConfigStore.NativeHostConfig previous = getHostConfig();
        if (!hostConfigStore.saveConfig(outcome)) return errorResult("CONFIG_WRITE_FAILED", "宿主运行配置保存失败");
        if (previous == null || previous.tenantId != outcome.tenantId
                || !previous.apiBaseUrl.equals(outcome.apiBaseUrl)) GameWebViewActivity.rotateSession();
        return successResult();
    }

    public HostConfigStore.NativeHostConfig getHostConfig() {
        return hostConfigStore == null ? null : hostConfigStore.readConfig();
    }

    /**
     * For auth.changed, non-main apps receive the data field of buildSessionInfo when it succeeds,
     * else the raw session; the main app always receives the raw session. One app's failure is
     * logged and does not stop the rest.
     */
    public void notifyModulesEvent(String eventName, JSONObject session) {
        for (Map.Entry<String, IUniMP> item : runningModules.entrySet()) {
            IUniMP module = item.getValue();
            if (module == null) continue;
            try {
                if (module.isRunning()) {
                    JSONObject payload = "auth.changed".equals(eventName) && !isHostCaller(item.getKey())
                            ? buildSessionInfo() : null;
                    module.sendUniMPEvent(eventName,
                            payload != null && payload.getBooleanValue("ok")
                                    ? payload.getJSONObject("data") : session);
                }
            } catch (Throwable t) {
                Log.w(TAG, "Unable to notify " + item.getKey() + " about " + eventName, t);
            }
        }
    }

    /**
     * Resolves moduleId through a map of module id to appId with the main app id passed as the
     * default, and sends only to a running app; null data becomes an empty object.
     */
    public void sendEventToModule(String moduleId, String eventName, JSONObject data) {
        Map<String, String> modulesById = new LinkedHashMap<>();
        for (ModuleDefinition module : moduleDefinitions.values()) {
            modulesById.put(module.id, module.appId);
        }
        String appId = MapLookup.lookupOrDefault(moduleId, MAIN_APP_ID, modulesById);
        if (isBlank(appId) || isBlank(eventName)) {
            Log.w(TAG, "Ignoring event for unknown WGT module: " + moduleId);
            return;
        }
        IUniMP module = runningModules.get(appId);
        if (module == null) return;
        try {
            if (module.isRunning()) module.sendUniMPEvent(eventName,
                    data == null ? new JSONObject() : data);
        } catch (Throwable t) {
            Log.w(TAG, "Unable to notify " + appId + " about " + eventName, t);
        }
    }

    /**
     * True only when the main handle exists, is running and the SDK reports it was shown; any
     * error counts as false.
     */
    public boolean resumeMainWgt() {
        IUniMP main = runningModules.get(MAIN_APP_ID);
        if (main == null) return false;
        try {
            if (!main.isRunning() || !main.showUniMP()) return false;
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "Unable to resume main WGT after external return", t);
            return false;
        }
    }

    /**
     * One enabled entry of wgt-modules.json; id keys the definitions map and module events, appId
     * keys the SDK and the preferences.
     */
    public static final class ModuleDefinition {
        public final String id;
        public final String name;
        public final String appId;
        public final int versionCode;
        public final String versionName;
        public final String entryPath;
        /**
         * assetPath and sha256 describe a bundled copy; when either is blank, needsInstall depends
         * only on whether the SDK has the app.
         */
        public final String assetPath;
        public final String sha256;

        public ModuleDefinition(String id, String name, String appId, int versionCode, String versionName,
                String entryPath, String assetPath, String sha256) {
            this.id = id;
            this.name = name;
            this.appId = appId;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.entryPath = entryPath;
            this.assetPath = assetPath;
            this.sha256 = sha256;
        }
    }

    /**
     * A pending open captured with its context, params and callback so it can be replayed after an
     * install finishes.
     */
    public static final class OpenRequest {
        public final Context context;
        public final JSONObject params;
        public final ResultCallback callback;

        public OpenRequest(Context context, JSONObject params, ResultCallback callback) {
            this.context = context;
            this.params = params;
            this.callback = callback;
        }
    }
}
