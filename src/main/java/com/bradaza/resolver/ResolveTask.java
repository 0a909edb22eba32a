/*
 * Runnable that runs one HTTP DNS request on the dispatcher; notifyWaiters is passed as
 * runRequest's canSkip, which lets a timed-out request fall back locally.
 */
package com.bradaza.resolver;

final class ResolveTask implements Runnable {

  final BradaZaManager manager;
  final BradaZaRequest request;
  final Integer notifier;
  final boolean notifyWaiters;

  ResolveTask(BradaZaManager m_, BradaZaRequest request_, Integer notifier_, boolean notifyWaiters_) {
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
