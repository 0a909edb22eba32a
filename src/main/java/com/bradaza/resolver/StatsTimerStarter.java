/*
 * Starts the stats timer: cleanupTask runs at once, then every 5000 ms.
 */
package com.bradaza.resolver;

final class StatsTimerStarter implements Runnable {

  final DnsStatsCollector collector;

  StatsTimerStarter(DnsStatsCollector c_) {
    this.collector = c_;
  }

  @Override
  public final void run() {
    this.collector.timer.schedule(this.collector.cleanupTask, 0, 5000); 
  }
}
