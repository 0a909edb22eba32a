/*
 * Small file and stream helpers: existence checks, folder and file creation that ignores failures,
 * and reading a stream to its end.
 */
package com.duowan.mobile.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static boolean exists(String path) {
        // True for folders as well as files; a null path gives false.
        return path != null && new File(path).exists();
    }

    /** True when the path names an existing file (not a folder). */
    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Creates the folder and any missing parents. */
    public static void createDir(String path) {
        // The result of mkdirs is ignored, so a failure is silent.
        new File(path).mkdirs();
    }

    /** Creates the file, and its folder when missing; null when it can't be created. */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try {
            // createNewFile returns false for a file that already exists, and that file is still
            // returned.
            file.createNewFile();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Everything left in the stream, which is then closed; a missing stream reads as empty. */
    public static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // The loop stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
        return out.toByteArray();
    }
}
