/*
 * Encrypts text with the built-in public key; encryptWithDefault is the only public entry, and the
 * key string is parsed anew on each call.
 */
package com.eltator.gamesdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：明文按 117 字节分段 RSA/ECB/PKCS1Padding 加密，密文拼接后 Base64（NO_WRAP）
 */
public class TWRSAUtils {
    private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCjCQPN6QM0s5I/ysgpLgJcPkrTfczxq4IG0WhqmqLTCSldnUcvPhbgYCp3aECQzMws6NkPJI39Tc7P23pkZOMe/e0fsAZnsOyGfyuiEn2rizXKvzbonMG4Y1aMbZjcjhWeVBxDuK1US+3bKwXVwiZp2byzhCCr+ddy4LVc6rEEWQIDAQAB";
    /**
     * 117 is the PKCS#1 v1.5 plaintext limit for a 128-byte modulus: 128 minus 11 bytes of
     * padding.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static String encryptWithDefault(String data) throws Exception {
        return encrypt(data, DEFAULT_PUBLIC_KEY);
    }

    private static String encrypt(String data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 300-byte UTF-8 input is split into 117, 117 and 66 bytes, giving three ciphertext
        // blocks; an empty string skips the loop and returns an empty string.
        for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
            out.write(cipher.doFinal(input, offset, Math.min(MAX_ENCRYPT_BLOCK, input.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
