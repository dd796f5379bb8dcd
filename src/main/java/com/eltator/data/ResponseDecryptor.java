/*
 * Reverses RequestEncryptor: Base64 text is decoded and then decrypted with the same
 * package-visible cipher settings, and null stays null.
 */
package com.eltator.data;

import android.util.Base64;

import com.eltator.gamesdk.utils.LogUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * 响应解密（HTTP-TRANSCODE-VERSION: v1），与 RequestEncryptor 同一方案；不是密文时原样返回
 */
public class ResponseDecryptor {

    public String decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            // trim drops surrounding whitespace and line breaks from the body before decoding.
            byte[] in = Base64.decode(cipherText.trim(), Base64.NO_WRAP);
            return new String(RequestEncryptor.cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("decrypt error: " + e.getMessage());
            return cipherText;
        }
    }
}
