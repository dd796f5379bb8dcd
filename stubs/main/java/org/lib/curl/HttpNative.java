// Stands in for the native libcurl bridge (org.lib.curl.HttpNative): the same POST over HttpsURLConnection.
package org.lib.curl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpNative {

    /** POST body with the given headers; the answer text, or "-1" on any failure */
    public static String performPostRequest(String url, String[] names, String[] values, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            for (int i = 0; i < names.length; i++) {
                conn.setRequestProperty(names[i], values[i]);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                return "-1";
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return "-1";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
