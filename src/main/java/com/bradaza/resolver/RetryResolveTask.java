/*
 * Runnable that PendingCleanupTask uses to rerun a request against a queued address; as in
 * ResolveTask, its flag becomes runRequest's canSkip argument.
 */
package com.bradaza.resolver;

final class RetryResolveTask implements Runnable {

  final BradaZaManager manager;
  final BradaZaRequest request;
  final Integer notifier;
  final boolean notifyWaiters;

  RetryResolveTask(BradaZaManager m_, BradaZaRequest request_, Integer notifier_, boolean notifyWaiters_) {
    this.manager = m_;
    request = request_;
    notifier = notifier_;
    notifyWaiters = notifyWaiters_;
  }

  @Override
  public final void run() {
    request.runRequest(notifier, notifyWaiters);
  }
}
