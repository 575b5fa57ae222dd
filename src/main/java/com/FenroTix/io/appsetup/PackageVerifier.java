/*
 * Checks a downloaded .apk or .wgt file against an expected byte size and SHA-256 hex string, and
 * returns a VerifyResult instead of throwing. Checks run from cheapest to costliest: file presence
 * and extension, expectation format, size, then a streamed hash. The first check that fails
 * decides the code. Failure results carry the actual size and hash only once they have been
 * computed, with empty or zero values otherwise.
 */
package com.FenroTix.io.appsetup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Pattern;

/** Verifies downloaded app or wgt package size and SHA-256. */
public abstract class PackageVerifier {

    /**
     * Exactly 64 hex characters of either case are accepted. The expectation is lowercased before
     * matching so it compares directly with toHex output.
     */
    public static final Pattern SHA256_PATTERN = Pattern.compile("^[a-fA-F0-9]{64}$");

    /** Result of package verification. */
    public static final class VerifyResult {
        /**
         * code is a fixed machine-readable token and message is text for the user; size and sha256
         * are the measured values, or 0 and "" when not reached.
         */
        public final boolean valid;
        public final String code;
        public final String message;
        public final long size;
        public final String sha256;

        public VerifyResult(boolean valid,
                            @NonNull String code,
                            @NonNull String message,
                            long size,
                            @NonNull String sha256) {
            this.valid = valid;
            this.code = code;
            this.message = message;
            this.size = size;
            this.sha256 = sha256;
        }

        @NonNull
        public static VerifyResult failure(@NonNull String code,
                                           @NonNull String message) {
            // This failure fills size 0 and an empty hash, used when nothing about the file was
            // measured.
            return failureWithDetails(code, message, 0, "");
        }

        @NonNull
        public static VerifyResult failureWithDetails(@NonNull String code,
                                                      @NonNull String message,
                                                      long size,
                                                      @NonNull String sha256) {
            return new VerifyResult(false, code, message, size, sha256);
        }
    }

    @NonNull
    public static VerifyResult verifyPackage(@Nullable final File packageFile,
                              final long expectedSize,
                              @Nullable final String expectedSha256) {
        // The name is lowercased with Locale.ROOT, so "UPDATE.APK" counts, and ".wgt.part" is
        // accepted too. A null file gives "", which fails the extension test.
        final String fileName = packageFile == null ? "" : packageFile.getName().toLowerCase(Locale.ROOT);
        final boolean packageExtension = fileName.endsWith(".apk")
                || fileName.endsWith(".wgt")
                || fileName.endsWith(".wgt.part");
        // A directory, a missing file or a wrong extension all report FILE_NOT_FOUND.
        if (packageFile == null || !packageFile.isFile() || !packageExtension) {
            return VerifyResult.failure("FILE_NOT_FOUND", "更新包文件不存在");
        }

        final String normalizedSha = expectedSha256 == null
                ? "" : expectedSha256.trim().toLowerCase(Locale.ROOT);
        // A size of zero or less, or a hash that is not 64 hex characters after trimming, fails
        // before any file read.
        if (expectedSize <= 0 || !SHA256_PATTERN.matcher(normalizedSha).matches()) {
            return VerifyResult.failure("INVALID_EXPECTATION", "更新包校验参数无效");
        }

        final long actualSize = packageFile.length();
        // Comparing sizes first avoids hashing a file whose length already differs. The actual
        // size is reported with an empty hash.
        if (actualSize != expectedSize) {
            return VerifyResult.failureWithDetails(
                    "SIZE_MISMATCH",
                    "更新包大小校验失败",
                    actualSize,
                    ""
            );
        }

        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (FileInputStream inputStream = new FileInputStream(packageFile)) {
                // The file is streamed through a 128 KiB buffer (131072 bytes), so memory use does
                // not grow with file size.
                final byte[] buffer = new byte[128 * 1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            }

            final String actualSha256 = toHex(digest.digest());
            if (!normalizedSha.equals(actualSha256)) {
                return VerifyResult.failureWithDetails(
                        "SHA256_MISMATCH",
                        "更新包完整性校验失败",
                        actualSize,
                        actualSha256
                );
            }

            return new VerifyResult(true, "OK", "更新包校验通过", actualSize, actualSha256);
        } catch (Exception exception) {
            return VerifyResult.failureWithDetails(
                    "VERIFY_FAILED",
                    "更新包校验失败，请重新下载",
                    actualSize,
                    ""
            );
        }
    }

    /**
     * Each byte is printed with "%02x", which renders a negative byte as unsigned, so -1 becomes
     * "ff". A 32-byte digest therefore yields 64 lowercase characters.
     */
    @NonNull
    public static String toHex(@NonNull final byte[] bytes) {
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (final byte item : bytes) {
            builder.append(String.format(Locale.ROOT, "%02x", item));
        }
        return builder.toString();
    }
}
