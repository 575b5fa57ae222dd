/*
 * Hands a downloaded APK to the system package installer through a FileProvider content URI and
 * reports the outcome as an InstallResult. installApk maps the file to a URI and checks
 * unknown-source permission through ApkInstallPolicy. When authorization is required, it opens the
 * settings screen and returns a failure so the caller can retry. Otherwise it tries an ACTION_VIEW
 * intent, then an ACTION_INSTALL_PACKAGE intent, each passed to tryStartInstaller, which grants
 * read access and starts the activity. Success means only that an installer screen was opened, not
 * that the install finished.
 */
package com.FenroTix.io.appsetup;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

/** Opens Android's package installer for a downloaded APK. */
public abstract class ApkInstaller {

    /**
     * code is a fixed token for callers to branch on, and message is text shown to the user.
     */
    public static final class InstallResult {
        public final boolean success;
        public final String code;
        public final String message;

        public InstallResult(boolean success,
                             @NonNull String code,
                             @NonNull String message) {
            this.success = success;
            this.code = code;
            this.message = message;
        }

        @NonNull
        public static InstallResult success() {
            return new InstallResult(true, "INSTALLER_OPENED", "已打开系统安装确认");
        }

        @NonNull
        public static InstallResult failure(@NonNull String code,
                                            @NonNull String message) {
            return new InstallResult(false, code, message);
        }
    }

    @NonNull
    public static InstallResult installApk(@Nullable final Context context,
                                           @NonNull final File apkFile,
                                           final long verifiedSize,
                                           @Nullable final String verifiedSha256) {
        // A null context fails at once, before any URI mapping.
        if (context == null) {
            return InstallResult.failure("CONTEXT_UNAVAILABLE", "安装服务暂不可用，请重试");
        }

        final Uri contentUri;
        try {
            // The authority is the package name plus a fixed suffix and must match a provider that
            // exposes the file's directory. Otherwise getUriForFile throws and URI_MAPPING_FAILED
            // is returned.
            contentUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".apk-update.fileprovider",
                    apkFile
            );
        } catch (IllegalArgumentException | SecurityException exception) {
            Log.e("QshApkInstaller", "APK FileProvider mapping failed", exception);
            return InstallResult.failure("URI_MAPPING_FAILED", "安装包路径无法授权，请重新下载");
        }

        // NEW_TASK is needed because the context may not be an Activity, and the read grant lets
        // the installer open the content URI.
        final Intent installIntent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(contentUri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Putting the URI in ClipData lets the read-grant flag cover it even if the explicit grant
        // later fails.
        installIntent.setClipData(ClipData.newRawUri("闪电兔安装包", contentUri));

        final PackageManager packageManager = context.getPackageManager();
        final int sdk = Build.VERSION.SDK_INT;
        // Below API 26 there is no per-app install permission, so it counts as held;
        // canRequestPackageInstalls is only called on 26 and above.
        final boolean hasUnknownSourcePermission = sdk < Build.VERSION_CODES.O
                || packageManager.canRequestPackageInstalls();
        // Only REQUEST_AUTHORIZATION branches here; any other action goes on to the installer
        // attempts.
        if (ApkInstallPolicy.evaluate(sdk, hasUnknownSourcePermission, true)
                == ApkInstallPolicy.Action.REQUEST_AUTHORIZATION) {
            final Intent settingsIntent = new Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + context.getPackageName())
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(settingsIntent);
                // Opening the settings screen is still reported as a failure, because installation
                // has not started and the user must retry.
                return InstallResult.failure(
                        "AUTHORIZATION_REQUIRED",
                        "请允许闪电兔安装未知应用，返回后点击重试"
                );
            } catch (ActivityNotFoundException | SecurityException exception) {
                Log.e("QshApkInstaller", "Unknown-source settings unavailable", exception);
                return InstallResult.failure(
                        "AUTHORIZATION_UNAVAILABLE",
                        "无法打开安装权限设置，请在系统设置中授权闪电兔"
                );
            }
        }

        // resolveActivity may return null, in which case tryStartInstaller skips the explicit
        // grant and relies on the ClipData grant.
        final ResolveInfo explicitReceiver = packageManager.resolveActivity(
                installIntent,
                PackageManager.MATCH_DEFAULT_ONLY
        );
        if (tryStartInstaller(
                context,
                installIntent,
                explicitReceiver,
                contentUri,
                verifiedSize,
                verifiedSha256)) {
            return InstallResult.success();
        }

        // If the ACTION_VIEW attempt could not start, the same URI is tried with
        // ACTION_INSTALL_PACKAGE.
        final Intent legacyIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE)
                .setData(contentUri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        legacyIntent.setClipData(ClipData.newRawUri("闪电兔安装包", contentUri));
        final ResolveInfo legacyReceiver = packageManager.resolveActivity(
                legacyIntent,
                PackageManager.MATCH_DEFAULT_ONLY
        );
        if (tryStartInstaller(
                context,
                legacyIntent,
                legacyReceiver,
                contentUri,
                verifiedSize,
                verifiedSha256)) {
            return InstallResult.success();
        }

        // This is reached only when both intents failed to start.
        return InstallResult.failure("NO_SYSTEM_INSTALLER", "系统安装程序无法打开，请重试或检查安装权限");
    }

    /**
     * Returns true once startActivity returns and false on any runtime failure, so installApk can
     * move on to the next intent.
     */
    public static boolean tryStartInstaller(@NonNull final Context context,
                                            @NonNull final Intent installIntent,
                                            @Nullable final ResolveInfo explicitReceiver,
                                            @NonNull final Uri contentUri,
                                            final long verifiedSize,
                                            @Nullable final String verifiedSha256) {
        // When a receiver resolved, its package gets a direct read grant on the URI; a failed
        // grant is only logged, because the ClipData grant still applies.
        if (explicitReceiver != null && explicitReceiver.activityInfo != null) {
            try {
                context.grantUriPermission(
                        explicitReceiver.activityInfo.packageName,
                        contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                );
            } catch (RuntimeException exception) {
                Log.w("QshApkInstaller",
                        "Explicit installer URI grant unavailable; using ClipData grant",
                        exception);
            }
        }

        try {
            // The log holds at most the first 12 characters of the hash, or "unknown" when it is
            // null; a 64-character hash is cut to 12.
            Log.i("QshApkInstaller", "Opening system installer"
                    + ": bytes=" + verifiedSize
                    + ", sha256=" + (verifiedSha256 == null
                    ? "unknown"
                    : verifiedSha256.substring(0, Math.min(12, verifiedSha256.length())))
                    + ", uriAuthority=" + contentUri.getAuthority()
                    + ", action=" + installIntent.getAction());
            context.startActivity(installIntent);
            return true;
        } catch (ActivityNotFoundException | SecurityException exception) {
            Log.w("QshApkInstaller", "System installer candidate rejected", exception);
            return false;
        } catch (RuntimeException exception) {
            Log.e("QshApkInstaller", "System installer candidate failed", exception);
            return false;
        }
    }
}
