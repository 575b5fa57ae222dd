/*
 * Tests module.installUpdate with packages built from the bundled aigc wgt asset. repack rewrites
 * the manifest's id and version and swaps the quoted "5.14" in other entries. Each request carries
 * the file path, its SHA-256 and the target version. A good package installs, and module.list then
 * reports its version; each refused package fails a different check (caller, hash, app id,
 * version, compiler version, file location), and its expected message is compared exactly. The
 * bundled package is version 100, so 101 is a valid update and 100 is refused.
 */
package com.FenroTix.io.appsetup;

import static com.FenroTix.io.appsetup.MiniPrograms.AIGC;
import static com.FenroTix.io.appsetup.MiniPrograms.MAIN;
import static com.FenroTix.io.appsetup.MiniPrograms.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online module updates, made from the bundled aigc package with another version. */
@RunWith(RobolectricTestRunner.class)
public class ModuleUpdatesTest {
    /**
     * Assigned in setUp and used to reach the asset and cache dirs.
     */
    private Application app;

    @Before
    public void setUp() {
        app = MiniPrograms.startMainAndConfigureHost();
    }

    @Test
    public void aGoodPackageInstallsAndTheListShowsItsVersion() throws Exception {
        // The module is opened first so that the update has a running copy to close, which the
        // final reused check relies on.
        assertTrue(send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("ok"));
        // The package is written to the external cache dir, a location the installer accepts,
        // unlike the temp file used in the refusal test.
        File update = repack(new File(app.getExternalCacheDir(), "aigc-101.wgt"), AIGC, 101, "5.14");

        JSONObject installed = send(MAIN, "module.installUpdate", request(update, sha256(update), 101));
        assertTrue(installed.toJSONString(), installed.getBooleanValue("ok"));
        assertEquals(101, installed.getIntValue("versionCode"));

        // module.list takes null data, and its first entry is the aigc module.
        JSONObject listed = send(MAIN, "module.list", null).getJSONArray("modules").getJSONObject(0);
        assertEquals(101, listed.getIntValue("currentVersionCode"));
        assertEquals("1.1.0", listed.getString("currentVersionName"));
        // The running copy was closed for the update; the next open starts the new version.
        assertTrue(!send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("reused"));
    }

    @Test
    public void badPackagesAndCallersAreRefused() throws Exception {
        assertTrue(send(MAIN, "module.open", JSON.parseObject("{\"moduleId\":\"aigc\"}")).getBooleanValue("ok"));
        File cache = app.getCacheDir();
        File fromModule = repack(new File(cache, "module.wgt"), AIGC, 101, "5.14");
        // Sent from AIGC, the request is refused as MODULE_UPDATE_FORBIDDEN instead of being
        // validated as a package.
        assertEquals("MODULE_UPDATE_FORBIDDEN", send(AIGC, "module.installUpdate",
                request(fromModule, sha256(fromModule), 101)).getString("code"));

        File good = repack(new File(cache, "hash.wgt"), AIGC, 101, "5.14");
        // 32 zero bytes in hex is a hash that does not match the file.
        assertRefused(request(good, AppSession.toHex(new byte[32]), 101), "更新包 SHA-256 校验失败");
        // The main program's id in place of AIGC fails the app id check.
        File otherId = repack(new File(cache, "id.wgt"), "__UNI__D2670A3", 101, "5.14");
        assertRefused(request(otherId, sha256(otherId), 101), "更新包 AppId 与模块白名单不一致");
        // Version 100 equals the installed version, and the update must be higher.
        File lower = repack(new File(cache, "lower.wgt"), AIGC, 100, "5.14");
        assertRefused(request(lower, sha256(lower), 100), "更新包版本必须高于当前版本");
        // Entries that say "5.13" instead of "5.14" fail the compiler version check.
        File otherCompiler = repack(new File(cache, "compiler.wgt"), AIGC, 101, "5.13");
        assertRefused(request(otherCompiler, sha256(otherCompiler), 101), "WGT 必须由 HBuilderX 5.14 导出");
        // createTempFile puts the package in the system temp dir, outside the app's cache; the
        // refusal leaves it in place, so the test deletes it itself.
        File outside = repack(File.createTempFile("outside-", ".wgt"), AIGC, 101, "5.14");
        assertRefused(request(outside, sha256(outside), 101), "更新包文件不在应用缓存目录或大小无效");
        assertTrue("a refused file outside the app is left as it was", outside.exists());
        outside.delete();

        // After every refusal, the installed version is still the bundled 100.
        assertEquals(100, send(MAIN, "module.list", null).getJSONArray("modules").getJSONObject(0).getIntValue("currentVersionCode"));
    }

    private static void assertRefused(JSONObject request, String reason) {
        JSONObject answer = send(MAIN, "module.installUpdate", request);
        assertEquals(answer.toJSONString(), "MODULE_UPDATE_INVALID", answer.getString("code"));
        assertEquals(reason, answer.getString("message"));
    }

    /**
     * targetVersionName is always "1.1.0", the same name repack writes into the manifest.
     */
    private static JSONObject request(File file, String sha256, int versionCode) {
        JSONObject request = new JSONObject();
        request.put("packageKey", "aigc");
        request.put("filePath", file.getAbsolutePath());
        request.put("packageSha256", sha256);
        request.put("targetVersionCode", versionCode);
        request.put("targetVersionName", "1.1.0");
        return request;
    }

    /** The bundled aigc package with the given id, version code and compiler version. */
    private File repack(File target, String id, int versionCode, String compilerVersion) throws Exception {
        // The bundled asset is copied entry by entry into target, and both streams close when the
        // block ends.
        try (ZipInputStream input = new ZipInputStream(app.getAssets().open("wgt/__UNI__AIGC001.wgt"));
                ZipOutputStream output = new ZipOutputStream(new FileOutputStream(target))) {
            ZipEntry entry;
            while ((entry = input.getNextEntry()) != null) {
                String text = new String(readAll(input), StandardCharsets.UTF_8);
                if (entry.getName().equals("manifest.json")) {
                    // Only manifest.json is parsed; its id, version.code and version.name are
                    // overwritten.
                    org.json.JSONObject manifest = new org.json.JSONObject(text);
                    manifest.put("id", id);
                    manifest.getJSONObject("version").put("code", versionCode).put("name", "1.1.0");
                    text = manifest.toString();
                } else {
                    // Every other entry gets each quoted "5.14" replaced, so passing "5.14" leaves
                    // it unchanged.
                    text = text.replace("\"5.14\"", "\"" + compilerVersion + "\"");
                }
                // Each new entry gets only the original name and the rewritten bytes.
                output.putNextEntry(new ZipEntry(entry.getName()));
                output.write(text.getBytes(StandardCharsets.UTF_8));
            }
        }
        return target;
    }

    private static byte[] readAll(InputStream input) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ZipInputStream reports end of stream at the end of the current entry, so this reads
        // exactly one entry's bytes.
        input.transferTo(bytes);
        return bytes.toByteArray();
    }

    private static String sha256(File file) throws Exception {
        // The app's own hash routine is used, so a good request's packageSha256 matches what the
        // installer computes.
        return AppSession.computeFileSha256(file);
    }
}
