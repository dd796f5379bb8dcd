/*
 * Turns request text into one-line Base64 ciphertext. The static key, IV and cipher factory are
 * package-visible so that ResponseDecryptor can undo the step with the same settings.
 */
package com.eltator.data;

import android.util.Base64;

import com.eltator.gamesdk.utils.LogUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求加密（HTTP-TRANSCODE-VERSION: v1）：AES/CBC/PKCS5Padding，双方共用的密钥，结果 Base64
 */
public class RequestEncryptor {

    /**
     * Both arrays must stay 16 bytes: the IV must equal the AES block size, and a 16-byte key
     * selects AES-128.
     */
    static final byte[] KEY = "eltatorTranscode".getBytes(StandardCharsets.UTF_8);
    static final byte[] IV = "v1v1v1v1v1v1v1v1".getBytes(StandardCharsets.UTF_8);

    static Cipher cipher(int mode) throws Exception {
        // A new Cipher is made per call, because a Cipher keeps state between init and doFinal and
        // must not be shared across threads.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public String encrypt(String plain) {
        // null is encrypted as empty text, which still yields one padded block.
        if (plain == null) {
            plain = "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("encrypt error: " + e.getMessage());
            return plain;
        }
    }
}
