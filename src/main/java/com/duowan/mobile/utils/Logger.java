/*
 * Formats log lines and sends them to the platform log, behind an on/off switch shared by every
 * thread. Every public level method here, and the LogUtil, MediaLog and h helpers, goes through
 * write. write checks the switch, builds the message and resolves the tag before calling
 * Log.println. The Throwable-only overloads turn the trace into the message and pass no arguments.
 */
package com.duowan.mobile.utils;

import android.os.Environment;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The media SDK's logger. Each line goes to android.util.Log under a tag taken from the first
 * argument: a String is the tag itself, a Class gives its name, any other object its class's name.
 * Arguments, when given, fill the message with String.format; a Throwable given last also has its
 * stack trace appended.
 */
public class Logger {
    private static final TagInfo TAG_INFO = new TagInfo("YYSDK");
    /**
     * Volatile so that closeLog called on one thread stops output at every other thread's next
     * write.
     */
    private static volatile boolean open = true;

    public static void verbose(Object tag, String format, Object... args) {
        write(Log.VERBOSE, tag, format, args);
    }

    public static void debug(Object tag, String format, Object... args) {
        write(Log.DEBUG, tag, format, args);
    }

    public static void info(Object tag, String format, Object... args) {
        write(Log.INFO, tag, format, args);
    }

    public static void log(Object tag, String format, Object... args) {
        write(Log.INFO, tag, format, args);
    }

    public static void logFormat(Object tag, String format, Object... args) {
        write(Log.INFO, tag, format, args);
    }

    public static void warn(Object tag, String format, Object... args) {
        write(Log.WARN, tag, format, args);
    }

    public static void error(Object tag, String format, Object... args) {
        write(Log.ERROR, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        write(Log.ERROR, tag, format, args);
    }

    /**
     * The stack trace goes in as the format with no arguments, so write never runs it through
     * String.format and any '%' in it is printed as is.
     */
    public static void error(Object tag, Throwable t) {
        write(Log.ERROR, tag, getStackTrace(t));
    }

    public static void exception(Object tag, Throwable t) {
        write(Log.ERROR, tag, getStackTrace(t));
    }

    public static void logException(Object tag, Throwable t) {
        write(Log.ERROR, tag, getStackTrace(t));
    }

    /** Stops all output until openLog is called. */
    public static void closeLog() {
        open = false;
    }

    public static void openLog() {
        open = true;
    }

    public static String getStackTrace(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /** The SDK's log file, on external storage at StorageUtils.getLogPath(). */
    public static LogFileInfo getLogFileInfo() {
        // The path is the external storage root followed by StorageUtils.getLogPath(). It is
        // rebuilt on every call and is not checked to exist.
        return new LogFileInfo(Environment.getExternalStorageDirectory().getAbsolutePath()
                + StorageUtils.getLogPath());
    }

    /** The tag used when no other is given. */
    public static TagInfo getTagInfo() {
        return TAG_INFO;
    }

    static void write(int priority, Object tag, String format, Object... args) {
        if (!open) {
            return;
        }
        // With no arguments the format is printed as given, and a null format prints as "null".
        String message = String.valueOf(format);
        if (args != null && args.length > 0) {
            message = String.format(format, args);
            // Example: error(tag, "send failed %s", e) fills %s with e's toString, then appends
            // e's full trace on a new line. A Throwable anywhere but last is only formatted.
            if (args[args.length - 1] instanceof Throwable) {
                message += '\n' + getStackTrace((Throwable) args[args.length - 1]);
            }
        }
        Log.println(priority, tagOf(tag), message);
    }

    private static String tagOf(Object tag) {
        // A null tag falls back to the default tag held in TAG_INFO.
        if (tag == null) {
            return TAG_INFO.tag;
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        // Keeps the part after the last dot: com.example.Foo gives Foo, and an inner class keeps
        // its Outer$Inner form. A name with no dot stays whole, since lastIndexOf gives -1 and the
        // substring starts at 0.
        String name = (tag instanceof Class ? (Class<?>) tag : tag.getClass()).getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static final class LogFileInfo {
        public final String path;

        LogFileInfo(String path) {
            this.path = path;
        }
    }

    public static final class TagInfo {
        public final String tag;

        TagInfo(String tag) {
            this.tag = tag;
        }
    }
}
