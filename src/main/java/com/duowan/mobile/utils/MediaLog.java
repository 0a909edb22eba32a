/*
 * Forwards to Logger.write at DEBUG, INFO or WARN, so it shares Logger's tag rules and its
 * open/close switch.
 */
package com.duowan.mobile.utils;

import android.util.Log;

/** The media engine's log calls; they write through Logger. */
public class MediaLog {
    public static void debug(Object tag, String format, Object... args) {
        Logger.write(Log.DEBUG, tag, format, args);
    }

    public static void info(Object tag, String format, Object... args) {
        Logger.write(Log.INFO, tag, format, args);
    }

    public static void warn(Object tag, String format, Object... args) {
        Logger.write(Log.WARN, tag, format, args);
    }
}
