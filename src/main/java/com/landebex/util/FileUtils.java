package com.landebex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * 不存在时创建目录(isDir)或文件
     */
    public static boolean checkFilePath(File file, boolean isDir) {
        if (file.exists()) {
            return true;
        }
        try {
            if (isDir) {
                return file.mkdirs();
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.createNewFile();
        } catch (IOException e) {
            Logger.e("checkFilePath " + e.getMessage());
            return false;
        }
    }

    public static boolean writeData(String path, String data) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger.e("writeData " + e.getMessage());
            return false;
        }
    }

    public static boolean isFolderExists(String path) {
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    public static String readFileContent(String path) {
        File file = new File(path);
        byte[] buf = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < buf.length) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(buf, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e("readFileContent " + e.getMessage());
            return "";
        }
    }
}
