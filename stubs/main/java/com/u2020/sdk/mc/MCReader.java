/*
 * Stand-in for the u2020 multi-channel SDK (com.u2020.sdk.mc): reads the channel written into the APK's zip
 * comment as JSON {"site_id":..,"agent_id":..}; null when the package carries none.
 */
package com.u2020.sdk.mc;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class MCReader {

    public static Channel getChannel(Context context) {
        try {
            String comment = readZipComment(new File(context.getApplicationInfo().sourceDir));
            if (comment == null || comment.isEmpty()) {
                return null;
            }
            JSONObject json = new JSONObject(comment);
            return new Channel(json.getInt("site_id"), json.getInt("agent_id"));
        } catch (Exception e) {
            return null;
        }
    }

    // the comment ends the zip: end-of-central-directory record (signature 0x06054b50), length at offset 20
    private static String readZipComment(File apk) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long len = raf.length();
            int max = (int) Math.min(len, 0xFFFF + 22);
            byte[] tail = new byte[max];
            raf.seek(len - max);
            raf.readFully(tail);
            for (int i = max - 22; i >= 0; i--) {
                if (tail[i] == 0x50 && tail[i + 1] == 0x4b && tail[i + 2] == 0x05 && tail[i + 3] == 0x06) {
                    int n = (tail[i + 20] & 0xff) | ((tail[i + 21] & 0xff) << 8);
                    return n == 0 ? null : new String(tail, i + 22, Math.min(n, max - i - 22), StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }
}
