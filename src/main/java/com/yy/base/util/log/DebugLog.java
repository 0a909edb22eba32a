/*
 * Every public method ends in one private write, which builds the message, picks a tag from the
 * source object and sends the line to the Android log at the level's priority. The same line,
 * prefixed with its tag, then goes to the writer kept in a static volatile field, if setWriter has
 * given one; until then only the Android log sees it. The throwable overloads make the stack trace
 * the whole message, while the formatting methods append a trace when the last argument is a
 * throwable.
 */
package com.yy.base.util.log;

import android.util.Log;

/**
 * The app's log. Each call names its source (an object, a class or a tag string) and a message,
 * formatted with String.format when arguments follow. Lines go to the Android log and, once set,
 * to the writer (the SDK's appender).
 */
public final class DebugLog {

    /**
     * ERROR has no case of its own in write's switch; it reaches Log.e through the default branch.
     */
    public enum Level {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    public interface Writer {
        void write(Level level, Object obj, String msg);
    }

    /**
     * Volatile, so a writer set on one thread is seen by threads that log. Null means only the
     * Android log gets the lines.
     */
    private static volatile Writer writer;

    private DebugLog() {
    }

    public static void setWriter(Writer w) {
        writer = w;
    }

    public static void verbose(Object obj, String format, Object... args) {
        write(Level.VERBOSE, obj, format, args);
    }

    public static void debug(Object obj, String format, Object... args) {
        write(Level.DEBUG, obj, format, args);
    }

    public static void log(Object obj, String format, Object... args) {
        write(Level.DEBUG, obj, format, args);
    }

    public static void log(Object obj, Throwable t) {
        // No arguments are passed, so the stack trace text is never run through String.format, and
        // a percent sign inside it stays as it is.
        write(Level.DEBUG, obj, Log.getStackTraceString(t));
    }

    public static void logWithTag(String tag, String msg) {
        write(Level.DEBUG, tag, msg);
    }

    public static void info(Object obj, String format, Object... args) {
        write(Level.INFO, obj, format, args);
    }

    public static void warn(Object obj, String format, Object... args) {
        write(Level.WARN, obj, format, args);
    }

    public static void error(Object obj, String format, Object... args) {
        write(Level.ERROR, obj, format, args);
    }

    public static void e(Object obj, String format, Object... args) {
        write(Level.ERROR, obj, format, args);
    }

    public static void logException(Object obj, Throwable t) {
        write(Level.ERROR, obj, Log.getStackTraceString(t));
    }

    public static void exception(Object obj, Throwable t) {
        logException(obj, t);
    }

    private static void write(Level level, Object obj, String format, Object... args) {
        String msg = format;
        // Formatting happens only when arguments are given, so a message without them keeps its
        // '%' characters. A format that does not match its arguments throws, and then the raw
        // format is logged rather than losing the line.
        if (format != null && args != null && args.length > 0) {
            try {
                msg = String.format(format, args);
            } catch (RuntimeException badFormat) {
                msg = format;
            }
        }
        // A trailing throwable gets its stack trace appended whether or not the format used it.
        // For example, error(obj, "failed %s", e) logs the formatted text, a newline, then the
        // trace.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            msg = msg + '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
        }
        String tag = tagOf(obj);
        // A null message is logged as the text "null".
        String line = String.valueOf(msg);
        switch (level) {
            case VERBOSE:
                Log.v(tag, line);
                break;
            case DEBUG:
                Log.d(tag, line);
                break;
            case INFO:
                Log.i(tag, line);
                break;
            case WARN:
                Log.w(tag, line);
                break;
            default:
                Log.e(tag, line);
                break;
        }
        // The field is read once into a local, so a setWriter(null) between the check and the call
        // cannot make the call run on null.
        Writer w = writer;
        if (w != null) {
            // The writer gets the tag inside the text: logWithTag("Net", "up") hands it "Net: up"
            // at DEBUG.
            w.write(level, obj, tag + ": " + line);
        }
    }

    private static String tagOf(Object obj) {
        if (obj == null) {
            return "DebugLog";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        // A Class names itself, and any other object is named by its runtime class. Anonymous
        // classes have an empty simple name, so the full binary name is used for them.
        Class<?> cls = obj instanceof Class ? (Class<?>) obj : obj.getClass();
        String name = cls.getSimpleName();
        return name.isEmpty() ? cls.getName() : name;
    }
}
