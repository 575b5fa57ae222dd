/*
 * Stores one validated host configuration in private SharedPreferences, encrypted with an AES-GCM
 * key held in the Android Keystore. saveConfig re-checks validity and the host allowlist, writes
 * the fields as JSON, encrypts them, and stores Base64 IV and Base64 ciphertext joined by a dot.
 * readConfig reverses those steps and passes the decrypted fields back through
 * HostConfigParser.parse. Both methods are synchronized on the instance and report failure as null
 * or false after logging, not by throwing.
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

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class HostConfigStore {
    static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * Tag length given on decrypt; it has to match the tag the encrypting cipher produced, or
     * doFinal fails authentication.
     */
    static final int AUTHENTICATION_TAG_LENGTH_BITS = 128;

    public final Context appContext;
    public final SharedPreferences prefs;

    public HostConfigStore(Context context) {
        // Keeping the application context means the store never holds on to an Activity.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(
            "qsh_host_config",
            Context.MODE_PRIVATE
        );
    }

    public static final class NativeHostConfig {
        public final String installId;
        public final String apiBaseUrl;
        public final int tenantId;

        public NativeHostConfig(String installId, String apiBaseUrl, int tenantId) {
            this.installId = installId;
            this.apiBaseUrl = apiBaseUrl;
            this.tenantId = tenantId;
        }
    }

    /**
     * Returns the key under the fixed alias, generating it on first use. Randomized encryption is
     * required, so an encrypting caller cannot supply its own IV; the Keystore picks one.
     */
    public final SecretKey getOrCreateKey()
        throws IOException, InvalidAlgorithmParameterException,
            java.security.cert.CertificateException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // The AndroidKeyStore must be loaded, with a null parameter, before it can be queried.
        keyStore.load(null);
        if (keyStore.containsAlias("qsh_host_config_v1")) {
            return (SecretKey) keyStore.getKey("qsh_host_config_v1", null);
        }

        KeyGenerator generator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            ANDROID_KEY_STORE
        );
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
            "qsh_host_config_v1",
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(true)
            .build();
        generator.init(spec);
        return generator.generateKey();
    }

    public synchronized NativeHostConfig readConfig() {
        String encrypted = prefs.getString("encrypted_config", "");
        if (encrypted == null || encrypted.isEmpty()) {
            return null;
        }

        try {
            // The stored form is base64(IV).base64(ciphertext). Base64 output never contains a
            // dot, and the limit of 2 splits on the first dot only.
            String[] parts = encrypted.split("\\.", 2);
            if (parts.length != 2) {
                throw new IllegalStateException("Invalid encrypted config");
            }

            byte[] iv = Base64.decode(parts[0], Base64.NO_WRAP);
            byte[] encryptedPayload = Base64.decode(parts[1], Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(
                Cipher.DECRYPT_MODE,
                getOrCreateKey(),
                new GCMParameterSpec(AUTHENTICATION_TAG_LENGTH_BITS, iv)
            );
            String json = new String(
                cipher.doFinal(encryptedPayload),
                StandardCharsets.UTF_8
            );
            JSONObject config =
                JSON.parseObject(json);
            // Re-parsing applies every HostConfigParser rule again, so stored data that no longer
            // passes them reads as absent. Missing JSON fields arrive as null, which parse
            // handles.
            HostConfigParser.ParsedHostConfig parsed =
                HostConfigParser.parse(
                    config.getString("installId"),
                    config.getString("apiBaseUrl"),
                    config.getInteger("tenantId")
                );
            return parsed.isValid()
                ? new NativeHostConfig(
                    parsed.installId,
                    parsed.apiBaseUrl,
                    parsed.tenantId
                )
                : null;
        } catch (Throwable ex) {
            // Any failure here reads as no configuration: a bad tag, a missing or replaced key, or
            // unreadable JSON.
            Log.e("QshHostConfig", "Unable to read native host configuration", ex);
            return null;
        }
    }

    public synchronized boolean saveConfig(HostConfigParser.ParsedHostConfig config) {
        // Unlike readConfig, saving also requires the base URL to pass HostAllowlist for this app.
        if (config == null
            || !config.isValid()
            || !HostAllowlist.isHostAllowed(appContext, config.apiBaseUrl)) {
            return false;
        }

        try {
            JSONObject object =
                new JSONObject();
            object.put("installId", config.installId);
            object.put("apiBaseUrl", config.apiBaseUrl);
            object.put("tenantId", config.tenantId);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the Keystore generates one. It must be read with getIV after
            // init and stored beside the ciphertext for readConfig.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            byte[] encrypted = cipher.doFinal(object.toJSONString().getBytes(StandardCharsets.UTF_8));
            String encoded = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP)
                + "."
                + Base64.encodeToString(encrypted, Base64.NO_WRAP);
            // commit writes synchronously and returns whether the write succeeded, which becomes
            // the result.
            return prefs.edit()
                .putString("encrypted_config", encoded)
                .commit();
        } catch (Throwable ex) {
            Log.e("QshHostConfig", "Unable to persist native host configuration", ex);
            return false;
        }
    }
}
