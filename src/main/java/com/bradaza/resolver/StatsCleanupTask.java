/*
 * Timer task that calls the collector's cleanupExpired on every tick of the stats timer.
 */
package com.bradaza.resolver;

import java.util.TimerTask;

final class StatsCleanupTask extends TimerTask {
  final DnsStatsCollector collector;
  
  StatsCleanupTask(DnsStatsCollector tc_) {
    super();
    this.collector = tc_;
  }

  @Override
  public final void run() {
    this.collector.cleanupExpired();
  }
}
