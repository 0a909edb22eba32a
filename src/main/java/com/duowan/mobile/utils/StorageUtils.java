/*
 * Builds the SDK's storage paths: the log path relative to external storage, and a config folder
 * inside the app's private files.
 */
package com.duowan.mobile.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /** The SDK's log folder, relative to external storage. */
    static final String LOG_DIR = "/yysdk/log";

    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The SDK's log file, relative to external storage. */
    public static String getLogPath() {
        return LOG_DIR + "/yysdk.log";
    }

    /** The app's folder for downloaded configuration files, made when missing. */
    public static File getConfigDir(Context context) {
        File dir = new File(context.getFilesDir(), "config");
        // mkdirs also makes any missing parent folders and does nothing when the folder already
        // exists.
        dir.mkdirs();
        return dir;
    }
}
