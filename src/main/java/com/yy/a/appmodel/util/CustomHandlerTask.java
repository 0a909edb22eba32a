/*
 * Captures the crash's thread, exception and trace at construction so the handling can run later
 * as one Runnable.
 */
package com.yy.a.appmodel.util;

import com.yy.a.appmodel.config.YYSdkConfig;

/**
 * Hands an uncaught exception on: first its trace to the custom task, then the exception to the
 * handler that was in place before DefaultUEH. Either may be null.
 */
final class CustomHandlerTask implements Runnable {
    final DefaultUEH handler;
    final YYSdkConfig.IUEHCustomTask customTask;
    final String trace;
    final Thread.UncaughtExceptionHandler userHandler;
    final Thread thread;
    final Throwable ex;

    CustomHandlerTask(DefaultUEH handler, YYSdkConfig.IUEHCustomTask customTask, String trace,
            Thread.UncaughtExceptionHandler userHandler, Thread thread, Throwable ex) {
        this.handler = handler;
        this.customTask = customTask;
        this.trace = trace;
        this.userHandler = userHandler;
        this.thread = thread;
        this.ex = ex;
    }

    @Override
    public void run() {
        // The custom task gets the trace first, because the earlier handler may end the process,
        // and nothing after it would then run.
        if (customTask != null) {
            customTask.run(trace);
        }
        if (userHandler != null) {
            // Passes the original thread and exception unchanged, so the earlier handler sees the
            // crash as if it were installed alone.
            userHandler.uncaughtException(thread, ex);
        }
    }
}
