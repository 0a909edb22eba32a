/*
 * A static-only helper whose one method returns the images subfolder of the app's cache directory.
 * It builds the File object but does not create the folder.
 */
package com.yy.a.widget.imageloader.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the image loader keeps its disk cache: one folder per kind of picture inside it.
 */
public final class StorageUtils {

    public static File getCacheDirectory(Context context) {
        return new File(context.getCacheDir(), "images");
    }

    private StorageUtils() {
    }
}
