/*
 * Holds stream helpers; closeQuietly suits finally blocks, where a close failure must not hide the
 * first error.
 */
package com.yy.a.appmodel.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes c, if any, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do with a stream that will not close
            }
        }
    }
}
