// Stand-in for the native crypto library com.mrljdx.security (a .so, not on Maven Central).
// Does the real work with javax.crypto: AES/ECB/PKCS5Padding with the given key, Base64 text.
package com.mrljdx.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    /**
     * @param mode 0 encrypt (plain text to Base64), otherwise decrypt (Base64 to plain text)
     */
    public static String nativeAes(String data, String key, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec spec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        if (mode == 0) {
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        }
        cipher.init(Cipher.DECRYPT_MODE, spec);
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }
}
