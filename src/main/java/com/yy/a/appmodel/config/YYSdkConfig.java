/*
 * Gives every caller the same LogPathConfig and declares the hook that is run with a crash trace.
 * The log directory is recomputed from external storage on each call.
 */
package com.yy.a.appmodel.config;

import android.os.Environment;

import java.io.File;

/**
 * Settings the SDK pieces share: where logs go, and the task run on an uncaught exception.
 */
public class YYSdkConfig {

    /**
     * One shared instance, which holds no state of its own.
     */
    private static final LogPathConfig LOG_PATH_CONFIG = new LogPathConfig();

    public static LogPathConfig getLogPathConfig() {
        return LOG_PATH_CONFIG;
    }

    public static class LogPathConfig {

        /**
         * The log directory on external storage, under the app's own folder.
         */
        public String getLogPath() {
            return Environment.getExternalStorageDirectory().getPath() + File.separator
                    + "yy_medical" + File.separator + "logs";
        }

        /**
         * The name alone; the directory comes from getLogPath.
         */
        public String getUncaughtExceptionsLogName() {
            return "uncaught_exception.txt";
        }
    }

    /**
     * Run with the trace of an uncaught exception, before the previous handler gets it.
     */
    public interface IUEHCustomTask {
        void run(String trace);
    }
}
