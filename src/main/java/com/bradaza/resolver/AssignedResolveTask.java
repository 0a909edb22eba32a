/*
 * Runnable that runs a plain system lookup for a request and wakes threads waiting on the given
 * lock if it finds addresses.
 */
package com.bradaza.resolver;

final class AssignedResolveTask implements Runnable {

  final BradaZaManager manager;
  final BradaZaRequest request;
  final Integer notifier;

  AssignedResolveTask(BradaZaManager m_, BradaZaRequest request_, Integer notifier_) {
    this.manager = m_;
    request = request_;
    notifier = notifier_;
  }

  @Override
  public final void run() {
    request.resolveAssigned(notifier, request.getRequestId());
  }
}
