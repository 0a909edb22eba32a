/*
 * Handles an uncaught exception by first switching Logger output on or off. It then appends the
 * stack trace to an uncaught-exceptions log file and queues a TraceLogTask with the trace. Finally
 * it runs a CustomHandlerTask built from the custom task, the trace and the wrapped handler. The
 * cache path is fixed at construction and is where the trace file goes when external storage is
 * not ready.
 */
package com.yy.a.appmodel.util;

import android.content.Context;
import android.os.Looper;

import com.duowan.mobile.utils.LogFileUtils;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StorageUtils;
import com.duowan.mobile.utils.StringUtils;
import com.duowan.mobile.utils.TaskExecutors;
import com.yy.a.appmodel.config.YYSdkConfig;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultUEH implements Thread.UncaughtExceptionHandler {
    /**
     * May be null; the two-argument constructor leaves mCloseLogOnUEH null, which counts as false.
     */
    private final Thread.UncaughtExceptionHandler mUserHandler;
    private final String mCachePath;
    private AtomicBoolean mCloseLogOnUEH = null;

    private YYSdkConfig.IUEHCustomTask mCustomTask;

    /**
     * Default UncaughtExceptionHandler.
     *
     * @param handler {@link Thread.UncaughtExceptionHandler}
     */
    public DefaultUEH(Thread.UncaughtExceptionHandler handler, Context context) {
        mUserHandler = handler;
        // With a null context, mCachePath stays null.
        if (context != null) {
            File cacheDir = context.getCacheDir();
            if (cacheDir == null) {
                mCachePath = getCacheDir(context);
            } else {
                mCachePath = cacheDir.getAbsolutePath();
            }
        } else {
            mCachePath = null;
        }
    }

    public DefaultUEH(Thread.UncaughtExceptionHandler handler, Context context, boolean closeLogOnUEH) {
        this(handler, context);
        mCloseLogOnUEH = new AtomicBoolean(closeLogOnUEH);
    }

    /**
     * set custom task.
     * @param task custom task
     */
    public void setCustomTask(YYSdkConfig.IUEHCustomTask task) {
        mCustomTask = task;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Reads the fields into locals once, so that a concurrent setCustomTask call cannot change
        // the task partway through this method.
        AtomicBoolean closeLogOnUEH = mCloseLogOnUEH;
        YYSdkConfig.IUEHCustomTask customTask = mCustomTask;
        Thread.UncaughtExceptionHandler userHandler = mUserHandler;

        boolean closeLog = closeLogOnUEH != null && closeLogOnUEH.get();
        boolean goon = customTask != null || userHandler != null;
        // Logging is closed when asked to, or when neither a custom task nor a user handler will
        // run.
        if (closeLog || !goon) {
            //close log on closeLogOnUEH or when no handler follows
            Logger.closeLog();
        } else {
            //open log on uncaughtException
            Logger.openLog();
        }

        // A null throwable returns after only switching the log state.
        if (ex == null) {
            //do nothing
            return;
        }

        String trace = Logger.getStackTrace(ex);

        // Written synchronously, before any task is queued.
        writeTraceToLog(trace, mCachePath);

        TaskExecutors.getDefault().execute(new TraceLogTask(this, trace));

        Runnable customHandler = new CustomHandlerTask(this, customTask, trace, userHandler, thread, ex);

        // On the main thread the handler runnable is wrapped in MainThreadTask and queued on the
        // default executor. On other threads it runs directly on the crashing thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            TaskExecutors.getDefault().execute(new MainThreadTask(this, customHandler));
        } else {
            customHandler.run();
        }
    }

    private static void writeTraceToLog(String trace, String cacheDir) {
        String uncaughtExceptionsLogName = YYSdkConfig.getLogPathConfig().getUncaughtExceptionsLogName();

        // Uses the external log dir when storage is ready and the cache dir otherwise, appending
        // with the current time; write failures are only logged.
        if (StorageUtils.isExternalStorageReady()) {
            try {
                LogFileUtils.writeLog(LogFileUtils.getLogDir(), uncaughtExceptionsLogName, trace, true, System.currentTimeMillis());
                Logger.error("DefaultUEH", trace);
            } catch (Exception e) {
                Logger.error("DefaultUEH", e.toString());
            }
        } else {
            try {
                LogFileUtils.writeLog(cacheDir, uncaughtExceptionsLogName, trace, true, System.currentTimeMillis());
                Logger.error("DefaultUEH", trace);
            } catch (Exception e) {
                Logger.error("DefaultUEH", e.toString());
            }
        }
    }

    /**
     * Prefers the parent of the files dir plus "/cache", so ".../pkg/files" gives ".../pkg/cache".
     * It falls back to the fixed per-package path when the files dir is null or has no parent.
     */
    private String getCacheDir(Context context) {
        String result = cacheDir(context);
        File filesDir =  context.getFilesDir();
        if (filesDir != null) {
            String parentDir = filesDir.getParent();
            if (!StringUtils.isEmpty(parentDir)) {
                result = parentDir + "/cache";
            }
        }
        return result;
    }

    private String cacheDir(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache";
    }
}
