/*
 * Timer task, run every 300000 ms by SweepTimerStarter, that drops request states older than five
 * minutes or mapped to null.
 */
package com.bradaza.resolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;

final class RequestStateCleanupTask extends TimerTask {
  final BradaZaManager manager;

  RequestStateCleanupTask(BradaZaManager m_) {
    super();
    this.manager = m_;
  }

  @Override
  public final void run() {
    synchronized (manager.requestStates) {
      // 5 mins
      final long intervalTime = 300000;
 
      Set states = manager.requestStates.keySet();
      if (states == null) {
        return;
      }
      long nowTimeMs = System.currentTimeMillis();

      ArrayList<Object> expired = new ArrayList<Object>();
      for (Iterator<Integer> i = states.iterator(); i.hasNext();) {
        Integer k = i.next();
        BradaZaManager.RequestState state = (BradaZaManager.RequestState)manager.requestStates.get(k);
        // A state started at 0 is removed at 300001 but not at 300000, since the test is strictly
        // greater.
        if (state == null || nowTimeMs - state.startTimeMs > intervalTime) {
          expired.add(k);
        }
      }
      // Removal is deferred to avoid ConcurrentModificationException from the keySet iterator.
      for (Iterator<Object> i = expired.iterator(); i.hasNext();) {
        Object obj = i.next();
        manager.requestStates.remove(obj);
      }
    }
  }
}
