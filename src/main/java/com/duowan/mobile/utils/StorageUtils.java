package com.duowan.mobile.utils;

import android.os.Environment;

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
}
