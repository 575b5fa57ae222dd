package com.FenroTix.io.appsetup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.common.util.BaseInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main program verifies a downloaded APK and hands it to the system installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePackagesTest {
    private Application app;
    private File apk;
    private String size;
    private String sha256;

    @Before
    public void setUp() throws Exception {
        FreshApp.reset();
        app = RuntimeEnvironment.getApplication();
        BaseInfo.sCurrentAppOriginalAppid = MiniPrograms.MAIN;
        // Where the main program downloads: the app's external files.
        apk = new File(app.getExternalFilesDir(null), "update/app-3.0.6.apk");
        assertTrue(apk.getParentFile().mkdirs());
        Files.write(apk.toPath(), "PK\u0003\u0004 app 3.0.6".getBytes("UTF-8"));
        size = String.valueOf(apk.length());
        sha256 = AppSession.computeFileSha256(apk);
    }

    @Test
    public void aVerifiedApkOpensTheSystemInstallerThroughTheFileProvider() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        JSONObject verified = verify("update-306");
        assertTrue(verified.getBooleanValue(""));
        assertEquals("OK", verified.getString("code"));
        assertEquals(sha256, verified.getString("actualSha256"));

        JSONObject installed = JSON.parseObject(QshDirectBridge.installVerifiedApk("update-306", apk.getPath(), size, sha256));
        assertEquals("INSTALLER_OPENED", installed.getString("code"));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        Uri uri = installer.getData();
        assertEquals("content://com.sekesf.clenf.sdt.apk-update.fileprovider/apk_update_external_files/update/app-3.0.6.apk",
                uri.toString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream served = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void withoutTheInstallGrantTheUserIsAskedFirstAndTheVerificationIsSpent() {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        verify("update-306");

        JSONObject answer = JSON.parseObject(QshDirectBridge.installVerifiedApk("update-306", apk.getPath(), size, sha256));
        assertEquals("AUTHORIZATION_REQUIRED", answer.getString("code"));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.sekesf.clenf.sdt", settings.getDataString());
        assertEquals("FILE_NOT_FOUND", JSON.parseObject(
                QshDirectBridge.installVerifiedApk("update-306", apk.getPath(), size, sha256)).getString("code"));
        assertEquals(ApkInstallPolicy.Action.OPEN_INSTALLER, ApkInstallPolicy.evaluate(25, false, true));
    }

    @Test
    public void mismatchesAreReportedWithTheActualValues() {
        JSONObject sizeMismatch = JSON.parseObject(QshDirectBridge.verifyApk(apk.getPath(), "1", sha256));
        assertEquals("SIZE_MISMATCH", sizeMismatch.getString("code"));
        assertEquals(apk.length(), sizeMismatch.getLongValue("actualSize"));

        JSONObject shaMismatch = JSON.parseObject(QshDirectBridge.verifyApk(apk.getPath(), size, AppSession.toHex(new byte[32])));
        assertFalse(shaMismatch.getBooleanValue(""));
        assertEquals("SHA256_MISMATCH", shaMismatch.getString("code"));
        assertEquals(sha256, shaMismatch.getString("actualSha256"));
        assertTrue(JSON.parseObject(QshDirectBridge.verifyApk(apk.getPath(), size, sha256.toUpperCase())).getBooleanValue(""));
    }

    @Test
    public void requestIdsPathsAndChangedFilesAreRefused() throws Exception {
        assertFalse(start("update/../x", apk.getPath()));
        assertFalse(start("update-1", "/tmp/app.apk"));
        File outside = File.createTempFile("app-", ".apk");
        assertFalse(start("update-2", outside.getPath()));
        outside.delete();
        // Shared storage, though a folder on its path bears the app's package name.
        File shared = new File(Environment.getExternalStorageDirectory(), "Download/com.sekesf.clenf.sdt/app.apk");
        assertTrue(shared.getParentFile().mkdirs());
        Files.copy(apk.toPath(), shared.toPath());
        assertFalse(start("update-3", shared.getPath()));

        // At most four verifications wait for their poll.
        for (int i = 0; i < 4; i++) assertTrue(start("update-p" + i, apk.getPath()));
        assertFalse(start("update-p4", apk.getPath()));
        assertFalse(start("update-p0", apk.getPath()));
        for (int i = 0; i < 4; i++) poll("update-p" + i);

        // The file changed after it was verified.
        verify("update-306");
        assertTrue(apk.setLastModified(apk.lastModified() + 5_000));
        assertEquals("FILE_NOT_FOUND", JSON.parseObject(
                QshDirectBridge.installVerifiedApk("update-306", apk.getPath(), size, sha256)).getString("code"));
        // A package that was never verified.
        assertEquals("FILE_NOT_FOUND", JSON.parseObject(
                QshDirectBridge.installVerifiedApk("update-9", apk.getPath(), size, sha256)).getString("code"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A verified .wgt is not an installable APK.
        File wgt = new File(apk.getParentFile(), "module.wgt");
        Files.write(wgt.toPath(), new byte[] {1, 2, 3});
        assertTrue(start("update-wgt", wgt.getPath(), "3", AppSession.computeFileSha256(wgt)));
        assertTrue(poll("update-wgt").getBooleanValue(""));
        assertNotEquals("INSTALLER_OPENED", JSON.parseObject(QshDirectBridge.installVerifiedApk(
                "update-wgt", wgt.getPath(), "3", AppSession.computeFileSha256(wgt))).getString("code"));
    }

    private JSONObject verify(String requestId) {
        assertTrue(start(requestId, apk.getPath()));
        return poll(requestId);
    }

    private boolean start(String requestId, String path) {
        return start(requestId, path, size, sha256);
    }

    private static boolean start(String requestId, String path, String size, String sha256) {
        return JSON.parseObject(QshDirectBridge.startFileVerification(requestId, path, size, sha256)).getBooleanValue("");
    }

    private static JSONObject poll(String requestId) {
        return MiniPrograms.awaitResult(() -> QshDirectBridge.pollFileVerification(requestId));
    }
}
