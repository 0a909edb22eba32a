/*
 * Tries System.loadLibrary first, and only when that fails looks for the platform file name from
 * System.mapLibraryName inside nativeLibraryDir, loading it by absolute path. When that file is
 * absent, the original error is rethrown, so the caller sees the first failure.
 */
package com.yy.base.common.loader;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library by its short name ("yycore" for libyycore.so): first from the system's
 * library path, then from the app's own native library folder. A library found in neither place
 * throws UnsatisfiedLinkError, which the caller handles.
 */
public class NativeLibraryLoader {

    public static void loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            File file = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(name));
            if (!file.isFile()) {
                throw e;
            }
            System.load(file.getAbsolutePath());
        }
    }
}
