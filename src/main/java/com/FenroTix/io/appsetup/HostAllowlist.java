/*
 * Decides whether a URL's host is listed in the "hosts" array of a bundled JSON asset. The asset
 * is read and parsed again on every call with no caching. A missing or empty array allows every
 * URL, while any read, parse or URI failure denies it.
 */
package com.FenroTix.io.appsetup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/** Host-level allowlist backed by a bundled JSON asset. */
public abstract class HostAllowlist {

    /** Return {@code true} when the URL host is in the allowlist, or when the allowlist is empty. */
    public static boolean isHostAllowed(@NonNull final Context context,
                                        @NonNull final String url) {
        final String path = "host-api-domain-allowlist.json";
        try (InputStream ins = context.getAssets().open(path)) {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int length;
            while ((length = ins.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            final JSONObject jsonObject = JSON.parseObject(
                    outputStream.toString(StandardCharsets.UTF_8.name())
            );
            // A null parse result or a missing or non-array "hosts" value gives null here and
            // takes the allow-all branch.
            final JSONArray jsonArray = jsonObject == null ? null : jsonObject.getJSONArray("hosts");
            if (jsonArray != null && !jsonArray.isEmpty()) {
                // URI.create throws on a malformed URL, which the catch turns into false. The host
                // is null for inputs such as "mailto:x", and those never match.
                final String host = URI.create(url).getHost();
                for (final Object o : jsonArray) {
                    // This is an exact, case-insensitive match, so "API.example.com" matches
                    // "api.example.com" but not "example.com". Entries are compared through
                    // String.valueOf, so non-string entries compare by their text.
                    if (host != null && host.equalsIgnoreCase(String.valueOf(o))) {
                        return true;
                    }
                }
            } else {
                return true;
            }
            return false;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
