package com.valnezo.sdk.codec.tripledes;

import android.util.Base64;

import com.valnezo.sdk.ValnezoSdk;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES codec of the session tokens the SDK puts into sent messages. The key is derived from
 * the app secret set at init, which every client of the app shares; without it both calls throw.
 */
public final class TripleDesUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static SecretKeySpec key() throws Exception {
        if (ValnezoSdk.appSecret == null) {
            throw new IllegalStateException("No app secret set.");
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(ValnezoSdk.appSecret.getBytes(UTF8));
        // DESede takes a 24-byte key, so the 32-byte SHA-256 digest is cut to its first 24 bytes.
        return new SecretKeySpec(Arrays.copyOf(digest, 24), "DESede");
    }

    public static String encrypt(String plainText) throws Exception {
        // Both calls must use this same transformation. Padding rounds up to 8-byte blocks: 5
        // bytes of text encrypt to 8 and 8 bytes to 16.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key());
        // NO_WRAP gives one line without newlines, which is what decrypt expects.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decrypt(String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key());
        // The input must be encrypt's output made with the same app secret.
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), UTF8);
    }
}
