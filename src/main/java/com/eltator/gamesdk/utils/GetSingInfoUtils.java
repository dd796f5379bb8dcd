/*
 * Hashes the app's signing certificate with MD5, SHA-1 or SHA-256 and returns the result as
 * lowercase hex. The three public methods differ only in the algorithm name they pass to digest,
 * which does the lookup, hashing and formatting.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名摘要（十六进制小写），取不到签名时为空串
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return digest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return digest(context, "SHA-1");
    }

    public static String signatureSHA256(Context context) {
        return digest(context, "SHA-256");
    }

    /**
     * GET_SIGNATURES and the signatures field are deprecated, hence the warning suppression.
     */
    @SuppressWarnings("deprecation")
    private static String digest(Context context, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) return "";
            // Only signatures[0] is hashed, so with several signers the result depends on the
            // first one.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            // %02x writes each byte as two lowercase hex digits, e.g. 0x0A gives "0a", so the
            // result is 32, 40 or 64 characters long.
            for (byte b : bytes) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("signature " + algorithm + ": " + e);
            return "";
        }
    }
}
