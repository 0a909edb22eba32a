/*
 * Forwards each call to Logger.write at a fixed priority: debug at DEBUG, info and log both at
 * INFO, error at ERROR. Tag and format handling are Logger's.
 */
package com.duowan.mobile.utils;

import android.util.Log;

/** The SDK's short logging calls; they write through Logger. */
public class LogUtil {
    public static void debug(Object tag, String format, Object... args) {
        Logger.write(Log.DEBUG, tag, format, args);
    }

    public static void info(Object tag, String format, Object... args) {
        Logger.write(Log.INFO, tag, format, args);
    }

    public static void log(Object tag, String format, Object... args) {
        Logger.write(Log.INFO, tag, format, args);
    }

    public static void error(Object tag, String format, Object... args) {
        Logger.write(Log.ERROR, tag, format, args);
    }
}
