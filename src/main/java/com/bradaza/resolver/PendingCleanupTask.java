/*
 * Timer task, run every 1000 ms by CleanupTimerStarter, that turns due pending lookups into new
 * requests. Under the pendingLookups lock it collects each entry older than its timeoutMs, removes
 * it along with any emptied host map, and dispatches the collected entries after releasing the
 * lock. Type bit 1 gives a RetryResolveTask whose canSkip is type bit 2. Otherwise bit 2 gives an
 * AssignedResolveTask, and entries with neither bit are dropped.
 */
package com.bradaza.resolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;

final class PendingCleanupTask extends TimerTask {
  final BradaZaManager manager;

  PendingCleanupTask(BradaZaManager m_) {
    super();
    this.manager = m_;
  }

  @Override
  public final void run() {
    
    final ArrayList<BradaZaManager.PendingLookup> futureTasks = new ArrayList<BradaZaManager.PendingLookup>();
    synchronized (manager.pendingLookups) {
      if (manager.pendingLookups.size() == 0) {
        return;
      }

      long nowTimeMs = System.currentTimeMillis();
      HashMap nameMap = null;
      Set nameSet = manager.pendingLookups.keySet();
      if (nameSet == null) {
        return;
      }
      ArrayList<String> ipList = new ArrayList<String>();

      ArrayList<String> nameList = new ArrayList<String>();
      String name = null;
      String ip = null;
      for (Iterator<String> nameIt = nameSet.iterator(); nameIt.hasNext();) {
        name = nameIt.next();
        nameMap = (HashMap) manager.pendingLookups.get(name);

        Set ipSet = nameMap.keySet();
        if (ipSet == null) {
          continue;
        }
        
        for (Iterator<String> ipIt = ipSet.iterator(); ipIt.hasNext();) {
          ip = ipIt.next();
          BradaZaManager.PendingLookup pl =(BradaZaManager.PendingLookup) nameMap.get(ip);
          // An entry created at 5000 with a timeout of 1000 becomes due once now passes 6000.
          if (nowTimeMs - pl.createdMs > pl.timeoutMs) {
            futureTasks.add(pl);
            ipList.add(ip);
          }
        }
        
        // Keys are removed after iterating, because changing a HashMap while iterating its keySet
        // throws ConcurrentModificationException.
        for (String i : ipList) {
          nameMap.remove(i);
        }
        ipList.clear();

        if (nameMap.size() == 0) {
          nameList.add(name);
        }
      }

      for (String o : nameList) {
        manager.pendingLookups.remove(o);
      }
    }

    
    // Dispatch runs outside the pendingLookups lock, so addPendingLookups isn't blocked.
    for (final BradaZaManager.PendingLookup lookup : futureTasks) {
      synchronized (lookup.lock) {
        Integer lock = lookup.lock;
        if ((lookup.type & 1) != 0) {
          // Entries from addPendingLookups are type 1 only, so these retries run with canSkip
          // false.
          boolean canSkip = (lookup.type & 2) != 0 ? true : false;
          BradaZaRequest request = new BradaZaRequest(manager.dnsManager,
              lookup.hostName,
              lookup.ip,
              lookup.requestId,
              manager);
          manager.dnsManager.getDispatcher().execute(
              new RetryResolveTask(manager, request, lock, canSkip));

        } else if ((lookup.type & 2) != 0) {
          BradaZaRequest request = new BradaZaRequest(manager.dnsManager,
              lookup.hostName,
              lookup.ip,
              lookup.requestId,
              manager);
          manager.dnsManager.getDispatcher().execute(
              new AssignedResolveTask(manager, request, lock));
        }
      }
    }  
  }
}
