/*
 * Each method passes straight to Logger.write, so tag resolution, formatting and the open switch
 * are Logger's. The Throwable form logs at ERROR and sends the trace as the format with no
 * arguments, so the trace is never formatted.
 */
package com.duowan.mobile.utils;

import android.util.Log;

/**
 * The camera and codec code's short-named log calls: a verbose, b debug, c info, d error, and a
 * with a Throwable logs its stack trace. They write through Logger.
 */
public class h {
    public static void a(Object tag, String format, Object... args) {
        Logger.write(Log.VERBOSE, tag, format, args);
    }

    public static void a(Object tag, Throwable t) {
        Logger.write(Log.ERROR, tag, Logger.getStackTrace(t));
    }

    public static void b(Object tag, String format, Object... args) {
        Logger.write(Log.DEBUG, tag, format, args);
    }

    public static void c(Object tag, String format, Object... args) {
        Logger.write(Log.INFO, tag, format, args);
    }

    public static void d(Object tag, String format, Object... args) {
        Logger.write(Log.ERROR, tag, format, args);
    }
}
