/*
 * Static entry points that a page calls with a method name and JSON text, each returning a JSON
 * string right away. Most methods are forwarded to the AppSession direct-event channel; image
 * caching blocks up to 15 seconds for its callback, and rewarded ads are reserved in
 * rewardedAdStore and later read back through poll. Update packages follow a two-step path:
 * startFileVerification hashes a file on singleExecutor and records a VerifiedApk,
 * pollFileVerification reports the outcome, and installVerifiedApk proceeds only while that record
 * still matches the file. Portrait camera and gallery flows reserve a one-time token in a
 * PortraitGalleryResultStore before launching an activity, and their poll methods read the result
 * back.
 */
package com.FenroTix.io.appsetup;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.common.util.BaseInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class QshDirectBridge {
    /**
     * Holds rewarded-ad results keyed by request id; invoke reserves and fills entries, and poll
     * takes them.
     */
    public static final AttemptCache rewardedAdStore = new AttemptCache();
    /**
     * A single background thread, so package verifications run one after another in the order they
     * were submitted.
     */
    public static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    /**
     * Keyed by requestId. An empty JSONObject means verification is still running. A non-empty one
     * holds the finished result until pollFileVerification removes it.
     */
    public static final Map<String, JSONObject> pendingVerifications = new ConcurrentHashMap<>();
    /**
     * Packages that passed verification and whose names end in .apk, keyed by requestId.
     * installVerifiedApk removes the entry, so each verification allows at most one install
     * attempt.
     */
    public static final Map<String, VerifiedApk> verifiedApks = new ConcurrentHashMap<>();

    /**
     * Compares path strings rather than files, so callers pass canonical files. The appended
     * separator keeps /cache2/x from matching /cache, and a directory never counts as under
     * itself.
     */
    public static boolean isUnderDirectory(final File file, final File directory) {
        final String filePath = file.getPath();
        final String directoryPath = directory.getPath();
        return filePath.startsWith(directoryPath + File.separator);
    }

    public static String requestCachedImage(
            final String method,
            final JSONObject params) {
        // The latch and the reference carry the callback's result back to this blocking caller,
        // whichever thread the callback runs on.
        final CountDownLatch completed = new CountDownLatch(1);
        final AtomicReference<JSONObject> cachedResult = new AtomicReference<>();

        AppSession.getInstance().handleDirectEvent(
                BaseInfo.sCurrentAppOriginalAppid,
                method,
                params,
                result -> {
                    cachedResult.set(result);
                    completed.countDown();
                });

        try {
            // If the callback never arrives, the caller gets an empty string after 15 seconds
            // instead of waiting forever.
            if (!completed.await(15, TimeUnit.SECONDS)) {
                return "";
            }
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag so code higher up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return "{\"ok\":false,\"code\":\"IMAGE_CACHE_INTERRUPTED\",\""
                    + "message\":\"读取图片已中断，请重试\"}";
        }

        final JSONObject result = cachedResult.get();
        // A callback that delivers null also yields an empty string.
        return result == null ? "" : result.toJSONString();
    }

    /**
     * Deletes a file only if it is a regular file inside the app's internal or external cache
     * directory. Any failure, including an unreadable path, reports false.
     */
    public static String deleteCachedImage(final String path) {
        final JSONObject result = new JSONObject();
        if (!isAppAllowed()) {
            result.put("", false);
            result.put("code", "APP_NOT_ALLOWED");
            return result.toJSONString();
        }
        try {
            // Canonicalizing resolves .. and symlinks before the containment check, so a path like
            // cache/../databases/x fails that check.
            final File target = new File(path == null ? "" : path)
                    .getCanonicalFile();
            final File imageCache = QshApplication.getInstance().getCacheDir()
                    .getCanonicalFile();
            final File externalCache =
                    QshApplication.getInstance().getExternalCacheDir();
            // && binds tighter than ||, so the external-cache check runs only when externalCache
            // is non-null.
            final boolean underAllowedCache = isUnderDirectory(target, imageCache)
                    || externalCache != null
                    && isUnderDirectory(
                            target,
                            externalCache.getCanonicalFile());
            // Because of short-circuit order, delete is attempted only after the path has passed
            // containment and names an existing file.
            final boolean deleted = underAllowedCache
                    && target.isFile()
                    && target.delete();
            result.put("", deleted);
        } catch (Exception ignored) {
            result.put("", false);
        }
        return result.toJSONString();
    }

    /**
     * Completes the store entry for the token. Returns false when no store is available or
     * complete rejects the token.
     */
    public static boolean storeCameraResult(
            final String oneTimeToken,
            final JSONObject result) {
        final PortraitGalleryResultStore store = getResultStore();
        return store != null
                && store.complete(oneTimeToken, result);
    }

    public static boolean storeGalleryResult(
            final String oneTimeToken,
            final JSONObject result) {
        final PortraitGalleryResultStore store = getResultStore();
        return store != null
                && store.complete(oneTimeToken, result);
    }

    /**
     * Cancels the token's entry. Does nothing when no store is available.
     */
    public static void discardCameraResult(final String oneTimeToken) {
        final PortraitGalleryResultStore store = getResultStore();
        if (store != null) {
            store.cancel(oneTimeToken);
        }
    }

    public static void discardGalleryResult(final String oneTimeToken) {
        final PortraitGalleryResultStore store = getResultStore();
        if (store != null) {
            store.cancel(oneTimeToken);
        }
    }

    /**
     * A new store is requested on every call instead of being kept in a field. Callers treat a
     * null return as no store.
     */
    public static PortraitGalleryResultStore getResultStore() {
        return PortraitGalleryResultStore.create(
                QshApplication.getInstance());
    }

    /**
     * Returns the canonical file only if it is an existing regular file under the app's data
     * directory or under the parent of its external files directory. Otherwise returns null.
     */
    public static File resolveUpdatePackage(final String path) {
        try {
            final File file = new File(path == null ? "" : path).getCanonicalFile();
            final String filePath = file.getPath();
            final QshApplication app = QshApplication.getInstance();
            final File externalFiles = app.getExternalFilesDir(null);
            // Only the app's own storage: its data folder, or its folder on external storage.
            for (final File root : new File[] {app.getDataDir(),
                    externalFiles == null ? null : externalFiles.getParentFile()}) {
                if (root != null && file.isFile()
                        && filePath.startsWith(root.getCanonicalPath() + File.separator)) {
                    return file;
                }
            }
        } catch (Exception ignored) {
            // Treat invalid paths as unavailable packages.
        }
        return null;
    }

    /**
     * Dispatches a page request. A few methods are refused outright, realname methods get a fixed
     * disabled failure, and image caching blocks for its result. Everything else is forwarded and
     * answered with ACCEPTED at once, without waiting for the callback.
     */
    public static String invoke(final String method, final String paramsJson) {
        if ("game.open".equals(method)
                || "webview.openCommunicating".equals(method)
                || "".equals(method)) {
            return "{\"ok\":false,\"code\":\"DIRECT_UNSUPPORTED\",\""
                    + "message\":\"通信页面需要异步 UniMP 事件通道\"}";
        }

        final JSONObject params;
        try {
            // Null or empty parameter text becomes an empty object, so the common no-parameter
            // case skips parsing.
            params = paramsJson == null || paramsJson.isEmpty()
                    ? new JSONObject()
                    : JSON.parseObject(paramsJson);
        } catch (RuntimeException e) {
            // Realname callers get the staged failure format with stage request; other callers get
            // a plain success:false object.
            if (RealnameTokens.isRealnameMethod(method)) {
                return buildFailure("request", "INVALID_PAYLOAD", "认证请求格式无效").toJSONString();
            }
            return "{\"success\":false,\"code\":\"INVALID_PAYLOAD\"}";
        }

        // requestId doubles as the callback id for rewarded ads, and is null when absent.
        final String callbackId = params.getString("requestId");
        if (RealnameTokens.isRealnameMethod(method)) {
            return realnameUnsupported(method, params, callbackId);
        }

        if ("image.cacheSelected".equals(method)) {
            return requestCachedImage(method, params);
        }

        if ("ad.rewarded.show".equals(method)) {
            // Reserving before dispatch lets poll report found while the ad is still showing,
            // before the callback fills in the value.
            rewardedAdStore.reserve(callbackId);
        }
        AppSession.getInstance().handleDirectEvent(
                BaseInfo.sCurrentAppOriginalAppid,
                method,
                params,
                result -> {
                    if ("ad.rewarded.show".equals(method)) {
                        // A null callback result is stored as an empty string.
                        rewardedAdStore.put(
                                callbackId,
                                result == null ? "" : result.toJSONString());
                    }
                });
        return "{\"ok\":true,\"code\":\"ACCEPTED\"}";
    }

    /**
     * Logs the stage and code, then builds a success:false object with the stage, code and message
     * fields used by realname responses.
     */
    public static JSONObject buildFailure(final String stage, final String code, final String message) {
        RealnameStatusLog.logStatus(stage, code);
        final JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("stage", stage);
        result.put("code", code);
        result.put("message", message);
        return result;
    }

    public static RealnameDirectResultStore getRealnameStore() {
        return RealnameDirectResultStore.open(QshApplication.getInstance());
    }

    /**
     * Every realname method is answered with FEATURE_DISABLED; the parameters and callback id are
     * not read.
     */
    public static String realnameUnsupported(final String method, final JSONObject params, final String callbackId) {
        return buildFailure("request", "FEATURE_DISABLED",
                "原生认证已停用，请使用支付宝认证").toJSONString();
    }

    /**
     * found reports whether the cache knew the id, and ready whether a value has arrived. The
     * stored string is parsed back into a JSON object only when ready.
     */
    public static String poll(final String callbackId) {
        final AttemptCache.CacheLookup cachedResult =
                rewardedAdStore.take(callbackId);
        final JSONObject response = new JSONObject();
        response.put("found", cachedResult.found);
        response.put("ready", cachedResult.hasValue);
        if (cachedResult.hasValue) {
            response.put("result", JSON.parseObject(cachedResult.value));
        }
        return response.toJSONString();
    }

    /**
     * Installs only when the path resolves inside app storage, a VerifiedApk exists for requestId,
     * and that record still matches the file and the caller's size and hash. Every other case
     * reports FILE_NOT_FOUND.
     */
    public static String installVerifiedApk(
            final String requestId,
            final String path,
            final String expectedSize,
            final String expectedSha256) {
        final File file = resolveUpdatePackage(path);
        // The record is removed before matching, so a mismatch also consumes it and a fresh
        // verification is needed.
        final VerifiedApk verifiedApk = requestId == null ? null : verifiedApks.remove(requestId);
        ApkInstaller.InstallResult result;
        if (file == null || verifiedApk == null
                || !verifiedApk.matchesFile(file, expectedSize, expectedSha256)) {
            result = ApkInstaller.InstallResult.failure("FILE_NOT_FOUND", "更新包文件不存在");
        } else {
            try {
                // The installer receives the size and hash recorded at verification, not the
                // caller's strings.
                result = ApkInstaller.installApk(
                        QshApplication.getInstance(),
                        file,
                        verifiedApk.size,
                        verifiedApk.sha256);
            } catch (RuntimeException e) {
                // An exception while starting the install becomes an INSTALL_FAILED response
                // instead of reaching the page.
                result = ApkInstaller.InstallResult.failure("INSTALL_FAILED",
                        "无法打开系统安装确认，请重试");
            }
        }

        final JSONObject response = new JSONObject();
        response.put("", result.success);
        response.put("code", result.code);
        response.put("message", result.message);
        return response.toJSONString();
    }

    /**
     * An empty placeholder counts as not ready. A finished result is handed out once and then
     * removed, so a second poll with the same id reports not ready.
     */
    public static String pollFileVerification(final String requestId) {
        final JSONObject result = requestId == null
                ? null
                : pendingVerifications.get(requestId);
        final JSONObject response = new JSONObject();
        response.put("ready", result != null && !result.isEmpty());
        if (result != null && !result.isEmpty()) {
            pendingVerifications.remove(requestId);
            response.put("result", result);
        }
        return response.toJSONString();
    }

    /**
     * Reads the camera result for a portrait token. found mirrors the store's busy flag and ready
     * its complete flag; a missing store reads as absent.
     */
    public static String pollPortraitCamera(final String oneTimeToken) {
        final JSONObject response = new JSONObject();
        if (!isAppAllowed()) {
            response.put("found", false);
            response.put("ready", false);
            response.put("code", "APP_NOT_ALLOWED");
            return response.toJSONString();
        }
        if (!MediaNames.isPortrait(oneTimeToken)) {
            response.put("found", false);
            response.put("ready", false);
            response.put("code", "INVALID_CAMERA_REQUEST");
            return response.toJSONString();
        }
        final PortraitGalleryResultStore store =
                getResultStore();
        final PortraitGalleryResultStore.ReadOutcome outcome =
                store == null
                        ? PortraitGalleryResultStore.ReadOutcome.absent()
                        : store.consume(oneTimeToken);
        response.put("found", outcome.busy);
        response.put("ready", outcome.complete);
        if (outcome.complete) {
            response.put("result", outcome.result);
        }
        return response.toJSONString();
    }

    /**
     * Same flow as pollPortraitCamera, except the token must pass MediaNames.isGallery.
     */
    public static String pollPortraitGallery(final String oneTimeToken) {
        final JSONObject response = new JSONObject();
        if (!isAppAllowed()) {
            response.put("found", false);
            response.put("ready", false);
            response.put("code", "APP_NOT_ALLOWED");
            return response.toJSONString();
        }
        if (!MediaNames.isGallery(oneTimeToken)) {
            response.put("found", false);
            response.put("ready", false);
            response.put("code", "INVALID_GALLERY_REQUEST");
            return response.toJSONString();
        }
        final PortraitGalleryResultStore store =
                getResultStore();
        final PortraitGalleryResultStore.ReadOutcome outcome =
                store == null
                        ? PortraitGalleryResultStore.ReadOutcome.absent()
                        : store.consume(oneTimeToken);
        response.put("found", outcome.busy);
        response.put("ready", outcome.complete);
        if (outcome.complete) {
            response.put("result", outcome.result);
        }
        return response.toJSONString();
    }

    /**
     * Returns realname results keyed by method and token. Rejects callers whose app id is not the
     * expected one, and tokens that fail the RealnameTokens checks, using the staged failure
     * format.
     */
    public static String pollRealname(final String method, final String oneTimeToken) {
        final JSONObject response = new JSONObject();
        if (!isAppAllowed()) {
            response.put("found", false);
            response.put("ready", false);
            // putAll merges success, stage, code and message into the response alongside found and
            // ready.
            response.putAll(buildFailure("authorize", "APP_NOT_ALLOWED", "当前 WGT 无权读取实名认证结果"));
            return response.toJSONString();
        }
        if (!RealnameTokens.isRealnameMethod(method)
                || !RealnameTokens.isValidId(oneTimeToken)) {
            response.put("found", false);
            response.put("ready", false);
            response.putAll(buildFailure("request", "INVALID_REQUEST", ""));
            return response.toJSONString();
        }
        final RealnameDirectResultStore store = getRealnameStore();
        final RealnameDirectResultStore.LookupResult outcome =
                store == null
                        ? RealnameDirectResultStore.LookupResult.notFound()
                        : store.getResult(method, oneTimeToken);
        response.put("found", outcome.found);
        response.put("ready", outcome.ready);
        if (outcome.ready) {
            response.put("result", outcome.result);
        }
        return response.toJSONString();
    }

    /**
     * Accepts at most four verifications at a time, with ids of the form update- plus 1 to 100
     * letters, digits, dots or hyphens. For example, update-1.2.0 passes, while update_1 or an id
     * already pending is refused.
     */
    public static String startFileVerification(
            final String requestId,
            final String path,
            final String expectedSize,
            final String expectedSha256) {
        final File file = resolveUpdatePackage(path);
        final JSONObject response = new JSONObject();
        if (requestId == null || !requestId.matches("^update-[A-Za-z0-9.-]{1,100}$")
                || pendingVerifications.containsKey(requestId)
                || pendingVerifications.size() >= 4
                || file == null) {
            response.put("", false);
            response.put("message", "");
            return response.toJSONString();
        }

        // The empty placeholder marks the id as taken and not ready until the worker replaces it.
        pendingVerifications.put(requestId, new JSONObject());
        singleExecutor.execute(() -> {
            PackageVerifier.VerifyResult result;
            try {
                // A missing size is parsed as 0. A non-numeric size throws and becomes
                // INVALID_EXPECTATION.
                result = PackageVerifier.verifyPackage(
                        file,
                        Long.parseLong(expectedSize == null ? "0" : expectedSize),
                        expectedSha256);
            } catch (RuntimeException e) {
                result = PackageVerifier.VerifyResult.failure("INVALID_EXPECTATION", "");
            }
            final JSONObject completed = verificationToJson(result);
            // Only valid files whose name ends in .apk, compared case-insensitively, become
            // installable. The modification time is captured so that a later change to the file
            // invalidates the record.
            if (result.valid && file.getName().toLowerCase().endsWith(".apk")) {
                verifiedApks.put(requestId, new VerifiedApk(
                        file,
                        result.size,
                        result.sha256,
                        file.lastModified()));
            }
            // The finished result is written after verifiedApks, so once pollFileVerification
            // reports ready, the install record is already present.
            pendingVerifications.put(requestId, completed);
        });
        response.put("", true);
        return response.toJSONString();
    }

    /**
     * Checks the app id, then the token shape, then reserves the token with beginStarted before
     * launching the camera activity. If the launch fails, discard releases the reservation.
     */
    public static String startPortraitCamera(
            final String oneTimeToken) {
        final JSONObject result = new JSONObject();
        if (!isAppAllowed()) {
            result.put("", false);
            result.put("code", "APP_NOT_ALLOWED");
            result.put(
                    "message",
                    "当前 WGT 无权使用头像相机");
            return result.toJSONString();
        }
        final PortraitGalleryResultStore store =
                getResultStore();
        // Short-circuiting means beginStarted runs only for a well-formed token and an existing
        // store.
        if (!MediaNames.isPortrait(oneTimeToken)
                || store == null
                || !store.beginStarted(oneTimeToken)) {
            result.put("", false);
            result.put("code", "INVALID_CAMERA_REQUEST");
            return result.toJSONString();
        }
        try {
            PortraitCameraActivity.start(
                    QshApplication.getInstance(),
                    oneTimeToken);
            result.put("", true);
        } catch (RuntimeException ignored) {
            store.discard(oneTimeToken);
            result.put("", false);
            result.put("code", "CAMERA_START_FAILED");
            result.put("message", "无法打开系统相机，请重试");
        }
        return result.toJSONString();
    }

    /**
     * Gallery counterpart of startPortraitCamera, with the token checked by MediaNames.isGallery
     * and its own failure codes.
     */
    public static String startPortraitGallery(
            final String oneTimeToken) {
        final JSONObject result = new JSONObject();
        if (!isAppAllowed()) {
            result.put("", false);
            result.put("code", "APP_NOT_ALLOWED");
            result.put(
                    "message",
                    "当前 WGT 无权使用头像相册");
            return result.toJSONString();
        }
        final PortraitGalleryResultStore store =
                getResultStore();
        if (!MediaNames.isGallery(oneTimeToken)
                || store == null
                || !store.beginStarted(oneTimeToken)) {
            result.put("", false);
            result.put("code", "INVALID_GALLERY_REQUEST");
            return result.toJSONString();
        }
        try {
            PortraitGalleryActivity.launch(
                    QshApplication.getInstance(),
                    oneTimeToken);
            result.put("", true);
        } catch (RuntimeException ignored) {
            store.discard(oneTimeToken);
            result.put("", false);
            result.put("code", "GALLERY_START_FAILED");
            result.put("message", "无法打开系统相册，请重试");
        }
        return result.toJSONString();
    }

    /**
     * Gate used by deleteCachedImage, the portrait start and poll methods, and pollRealname.
     */
    public static boolean isAppAllowed() {
        return MainAppIdValidator.isExpectedAppId(
                BaseInfo.sCurrentAppOriginalAppid);
    }

    /**
     * Verifies a path directly, without the app-storage check of resolveUpdatePackage and without
     * recording a VerifiedApk. A size that fails to parse becomes INVALID_EXPECTATION.
     */
    public static String verifyApk(
            final String path,
            final String expectedSize,
            final String expectedSha256) {
        final PackageVerifier.VerifyResult result;
        try {
            result = PackageVerifier.verifyPackage(
                    new File(path == null ? "" : path),
                    Long.parseLong(expectedSize == null ? "0" : expectedSize),
                    expectedSha256);
        } catch (RuntimeException ignored) {
            return verificationToJson(
                    PackageVerifier.VerifyResult.failure(
                            "INVALID_EXPECTATION",
                            "")).toJSONString();
        }
        return verificationToJson(result).toJSONString();
    }

    /**
     * Shared JSON shape for verification results, including the actual size and hash that were
     * computed.
     */
    public static JSONObject verificationToJson(final PackageVerifier.VerifyResult result) {
        final JSONObject response = new JSONObject();
        response.put("", result.valid);
        response.put("code", result.code);
        response.put("message", result.message);
        response.put("actualSize", result.size);
        response.put("actualSha256", result.sha256);
        return response;
    }

    /**
     * Snapshot of a verified package, used to tell whether the file changed between verification
     * and install.
     */
    public static final class VerifiedApk {
        public final File file;
        public final long size;
        public final String sha256;
        public final long lastModified;

        public VerifiedApk(final File file, final long size,
                           final String sha256, final long lastModified) {
            this.file = file;
            this.size = size;
            this.sha256 = sha256;
            this.lastModified = lastModified;
        }

        /**
         * True only if the candidate canonicalizes to the same file, and the caller's size, the
         * current length, the current modification time and the trimmed hash all equal the
         * recorded values; the hash is compared case-insensitively. For example, touching the file
         * after verification changes lastModified and fails the match.
         */
        public boolean matchesFile(final File candidate,
                                   final String expectedSize,
                                   final String expectedSha256) {
            try {
                return file.equals(candidate.getCanonicalFile())
                        && size == Long.parseLong(expectedSize == null ? "0" : expectedSize)
                        && size == candidate.length()
                        && lastModified == candidate.lastModified()
                        && sha256.equalsIgnoreCase(
                            expectedSha256 == null ? "" : expectedSha256.trim());
            } catch (Exception ignored) {
                // A non-numeric size or a canonicalization error counts as no match.
                return false;
            }
        }
    }
}
