/*
 * Keeps one login session in private preferences as an IV and a ciphertext, each Base64 without
 * wrapping, joined by a dot. save normalizes its input and then either clears the payload when no
 * token remains or encrypts the JSON text. load decrypts, normalizes again, and clears the payload
 * after any error. Results share the shape from defaultSession, with ok false and a code on
 * failure. The has_state flag turns true on a successful save or any clear, which separates
 * never-written storage from cleared storage; load, save and clearEncryptedSession synchronize on
 * the instance.
 */
package com.FenroTix.io.appsetup;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Shared login session storage. The session (token, refreshToken, expiresTime
 * and optional userInfo) is encrypted with an AndroidKeyStore AES-GCM key
 * before it is written to private SharedPreferences.
 */
public final class LoginSessionStore {
    /**
     * Renaming the alias makes a new key, so stored payloads no longer decrypt and load clears
     * them.
     */
    private static final String keyAlias = "qsh_wgt_session_v1";
    private static final String prefsName = "qsh_wgt_session";
    private static final String payloadKey = "encrypted_session";
    private static final String stateKey = "has_state";
    private static final String updatedKey = "updated_at";

    public final SharedPreferences prefs;

    public LoginSessionStore(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public synchronized JSONObject load() {
        String encoded = prefs.getString(payloadKey, "");
        // With no payload, hasState echoes the stored flag: after a clear this gives hasState true
        // and isLogin false.
        if (encoded == null || encoded.isEmpty()) return defaultSession(prefs.getBoolean(stateKey, false));
        try {
            // Base64 output never contains a dot, so the first dot splits the IV from the
            // ciphertext.
            String[] parts = encoded.split("\\.", 2);
            if (parts.length != 2) throw new IllegalStateException("Invalid encrypted session");
            byte[] iv = Base64.decode(parts[0], Base64.NO_WRAP);
            byte[] ciphertext = Base64.decode(parts[1], Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(128, iv));
            JSONObject stored = JSON.parseObject(new String(cipher.doFinal(ciphertext), StandardCharsets.UTF_8));
            // Stored data passes through normalizeSession again, so updatedAt in the result is the
            // load time, not the save time.
            return normalizeSession(stored);
        } catch (Throwable error) {
            // Any failure, such as a GCM tag mismatch after the key changed, clears the payload so
            // later loads return the logged-out default; failure then reads has_state as true.
            Log.e("QshSessionStore", "Unable to decrypt the shared login session; clearing it", error);
            clearEncryptedSession();
            return failure("SESSION_READ_FAILED");
        }
    }

    public synchronized JSONObject save(JSONObject input) {
        JSONObject session = normalizeSession(input);
        // An input with no usable token counts as a logout: storage is cleared and the default
        // with hasState true is returned.
        if (!session.getBooleanValue("isLogin")) return clearEncryptedSession();
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed: the key requires randomized encryption, so the cipher makes a fresh
            // IV, which is read back through getIV.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            byte[] plaintext = session.toJSONString().getBytes(StandardCharsets.UTF_8);
            byte[] ciphertext = cipher.doFinal(plaintext);
            String payload = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP)
                    + "."
                    + Base64.encodeToString(ciphertext, Base64.NO_WRAP);
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // following load in this process sees the new payload.
            prefs.edit()
                    .putString(payloadKey, payload)
                    .putBoolean(stateKey, true)
                    .putLong(updatedKey, System.currentTimeMillis())
                    .apply();
            return session;
        } catch (Throwable error) {
            // The earlier payload stays stored when encryption fails.
            Log.e("QshSessionStore", "Unable to encrypt the shared login session", error);
            return failure("SESSION_WRITE_FAILED");
        }
    }

    public synchronized JSONObject clearEncryptedSession() {
        // has_state is set, not removed, so the store reads as written even with no payload.
        prefs.edit()
                .remove(payloadKey)
                .putBoolean(stateKey, true)
                .putLong(updatedKey, System.currentTimeMillis())
                .apply();
        return defaultSession(true);
    }

    public static JSONObject normalizeSession(JSONObject input) {
        // Builds a fresh object, so unknown keys are dropped: {token:' abc ', extra:1} yields
        // token 'abc', isLogin true and no extra.
        JSONObject output = defaultSession(false);
        if (input == null) return output;
        String token = trimToLimit(input.getString("token"), 16 * 1024);
        // A token over 16384 chars after trimming becomes empty here, so an oversized token ends
        // as a logged-out result rather than a cut one.
        if (token.isEmpty()) return output;

        output.put("hasState", true);
        output.put("isLogin", true);
        output.put("token", token);
        output.put("refreshToken", trimToLimit(input.getString("refreshToken"), 16 * 1024));
        output.put("expiresTime", trimToLimit(input.getString("expiresTime"), 128));
        Object userInfo = input.get("userInfo");
        // A userInfo whose JSON text exceeds 65536 chars is left out, while the rest of the
        // session is kept.
        if (userInfo != null && JSON.toJSONString(userInfo).length() <= 64 * 1024) output.put("userInfo", userInfo);
        output.put("updatedAt", System.currentTimeMillis());
        return output;
    }

    // Values longer than maxLength are dropped, not truncated.
    public static String trimToLimit(String input, int maxLength) {
        // Length is checked after trimming: ' ab ' with maxLength 2 gives 'ab'.
        if (input == null) return "";
        String trimmed = input.trim();
        return trimmed.length() <= maxLength ? trimmed : "";
    }

    public static JSONObject defaultSession(boolean hasState) {
        JSONObject session = new JSONObject();
        session.put("ok", Boolean.TRUE);
        session.put("hasState", hasState);
        session.put("isLogin", false);
        session.put("token", "");
        session.put("refreshToken", "");
        session.put("expiresTime", "");
        return session;
    }

    public final JSONObject failure(String code) {
        JSONObject session = defaultSession(prefs.getBoolean(stateKey, false));
        session.put("ok", Boolean.FALSE);
        session.put("code", code);
        return session;
    }

    /**
     * Returns the key under keyAlias and creates it on first use; load(null) must run before
     * AndroidKeyStore lookups, and the key allows only GCM without padding, matching the
     * transformation used in load and save.
     */
    public final SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException {
        KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
        keystore.load(null);
        if (keystore.containsAlias(keyAlias)) return (SecretKey) keystore.getKey(keyAlias, null);
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(true)
                .build());
        return generator.generateKey();
    }
}
