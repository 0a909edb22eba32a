/*
 * Hands out one shared cached thread pool, which starts threads as tasks arrive and reuses idle
 * ones. Nothing here shuts it down.
 */
package com.duowan.mobile.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's shared background threads. */
public class TaskExecutors {
    private static final ExecutorService DEFAULT = Executors.newCachedThreadPool();

    public static Executor getDefault() {
        return DEFAULT;
    }
}
