package com.duowan.mobile.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** True when the path names an existing file (not a folder). */
    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Creates the folder and any missing parents. */
    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    /** Creates the file, and its folder when missing; null when it can't be created. */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
