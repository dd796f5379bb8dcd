/*
 * Encodes the string as UTF-8, hashes it with MD5, and returns the 16-byte digest as 32 lowercase
 * hex characters.
 */
package com.eltator.gamesdk.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位十六进制小写
 */
public class MD5 {

    public static String getMD5String(String s) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02x formats a negative byte as its unsigned value, so -1 becomes "ff" and every
            // byte yields exactly two characters.
            for (byte b : bytes) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
