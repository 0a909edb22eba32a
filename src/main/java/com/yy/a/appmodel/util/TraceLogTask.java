/*
 * Carries a trace string to a task that logs it as an error under the DefaultUEH tag; only trace
 * is read when it runs.
 */
package com.yy.a.appmodel.util;

import com.yy.base.util.log.DebugLog;

/**
 * Puts the trace of an uncaught exception in the app's own log, off the crashing thread; the
 * handler has already written it to the uncaught-exceptions file.
 */
final class TraceLogTask implements Runnable {
    final DefaultUEH handler;
    final String trace;

    TraceLogTask(DefaultUEH handler, String trace) {
        this.handler = handler;
        this.trace = trace;
    }

    @Override
    public void run() {
        DebugLog.error("DefaultUEH", trace);
    }
}
