/*
 * Wraps a DefaultUEH and a custom Runnable as one task whose run only calls customHandler.run().
 */
package com.yy.a.appmodel.util;

/**
 * Runs the hand-on of an exception that was thrown on the main thread, on the executor's thread.
 */
final class MainThreadTask implements Runnable {
    final DefaultUEH handler;
    final Runnable customHandler;

    MainThreadTask(DefaultUEH handler, Runnable customHandler) {
        this.handler = handler;
        this.customHandler = customHandler;
    }

    @Override
    public void run() {
        customHandler.run();
    }
}
