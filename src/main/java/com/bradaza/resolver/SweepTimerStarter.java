/*
 * Starts the request-state sweep: sweepTask runs at once, then every 300000 ms, which is five
 * minutes.
 */
package com.bradaza.resolver;

final class SweepTimerStarter implements Runnable {

  final BradaZaManager manager;

  SweepTimerStarter(BradaZaManager m_) {
    this.manager = m_;
  }

  @Override
  public final void run() {
    this.manager.sweepTimer.schedule(this.manager.sweepTask, 0, 300000); 
  }
}
