/*
 * Dispatcher backed by a cached thread pool, which reuses idle threads and starts new ones without
 * a fixed limit.
 */
package com.bradaza.resolver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
  private ExecutorService executor = null;

  TaskExecutor() {
    this.executor = Executors.newCachedThreadPool();
  }

  public final void execute(Runnable req) {
    this.executor.execute(req);
  }
}
