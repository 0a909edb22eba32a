/*
 * Builds the log folder path, and writes or appends one time-stamped line per call to a log file.
 * Writes are synchronized on the class, so lines from concurrent calls in this process do not
 * interleave.
 */
package com.duowan.mobile.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileUtils {
    /** The SDK's log folder on external storage. */
    public static String getLogDir() {
        // LOG_DIR is concatenated directly onto the external storage root's absolute path.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + StorageUtils.LOG_DIR;
    }

    /** Writes the text, stamped with the given time, to dir/fileName, creating the folder. */
    public static synchronized void writeLog(String dir, String fileName, String text, boolean append,
            long timeMillis) throws IOException {
        // The result of mkdirs is ignored; a missing folder surfaces as an IOException from
        // FileWriter.
        File folder = new File(dir);
        folder.mkdirs();
        // The stamp uses Locale.US and the default time zone, down to milliseconds.
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
        // append false replaces the file's contents. try-with-resources closes the writer even on
        // failure.
        try (Writer writer = new FileWriter(new File(folder, fileName), append)) {
            writer.write(stamp + ' ' + text + '\n');
        }
    }
}
