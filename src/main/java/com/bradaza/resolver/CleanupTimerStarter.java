/*
 * Starts the pending-lookup sweep: manager.cleanupTask runs immediately, then every 1000 ms.
 */
package com.bradaza.resolver;

final class CleanupTimerStarter implements Runnable {

  final BradaZaManager manager;

  CleanupTimerStarter(BradaZaManager m_) {
    this.manager = m_;
  }

  @Override
  public final void run() {
    this.manager.cleanupTimer.schedule(this.manager.cleanupTask, 0, 1000); 
  }
}
