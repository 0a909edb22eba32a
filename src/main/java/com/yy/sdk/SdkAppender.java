/*
 * DebugLog writer that forwards each message to Core.log with a numeric level, plus static helpers
 * that build and cache log directory and file paths under external storage.
 */
package com.yy.sdk;

import android.os.Environment;
import android.util.Log;

import com.yy.base.util.log.DebugLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkAppender implements DebugLog.Writer {
	public static String appName = "undefined";
	public static String logRootPath = null;
	public static String logPath = null;

	@Override
	public void write(DebugLog.Level level, Object obj, String msg) {
	    // Levels map to 0 for VERBOSE up to 4 for ERROR; any other level goes to Android's Log.w
	    // instead.
	    switch (level) {
            case VERBOSE:
                Core.log(0, msg);
                break;
            case DEBUG:
                Core.log(1, msg);
                break;
            case INFO:
                Core.log(2, msg);
                break;
            case WARN:
                Core.log(3, msg);
                break;
            case ERROR:
                Core.log(4, msg);
                break;
            default:
                Log.w("SdkAppender",
                        String.format("try to write log with unknown level, level: %s, message: %s", level, msg));
	    }
	}
	
	/**
	 * Must run before the first getLogRootDir call, because the root path is cached with whatever
	 * appName holds at that moment.
	 */
	public static void init(String name) {
		appName = name;
	}

    public static String getLogDir() {
    	if (logPath == null) {
    		Date d = new Date();
        	// The folder is named by the first call's time to the second, and later calls in the
        	// process reuse it.
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        	logPath = getLogRootDir() + sdf.format(d) + File.separator;
    	}
    	return logPath;
	}
    
    public static String getLogRootDir() {
    	if (logRootPath == null) {
    		 logRootPath = Environment.getExternalStorageDirectory().getPath() + File.separator +
    	                appName + File.separator + "log" + File.separator;
    	}
    	return logRootPath;
	}
    
    public static String getLogFilePath() {
        // The file is named after the current process id, e.g. pid 1234 gives "1234.log" inside
        // the log folder.
        return getLogDir() + String.valueOf(android.os.Process.myPid()) + ".log";
   }
}
