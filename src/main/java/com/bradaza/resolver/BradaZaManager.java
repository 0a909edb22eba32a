/*
 * Coordinates one hostname lookup across several HTTP DNS servers and holds the shared state for
 * retries. startRequests dispatches one BradaZaRequest per server, and addPendingLookups queues
 * addresses per host that PendingCleanupTask later turns into new requests. tryClaimRequest lets
 * only one request per id fall back to a local lookup. Both maps are shared with timer and worker
 * threads, and each is locked on itself.
 */
package com.bradaza.resolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BradaZaManager {
  // HashMap<rid, RequestState>
  HashMap requestStates;
  int requestCounter = 0;
  BradaZa dnsManager;
  HashMap pendingLookups;
  Timer cleanupTimer;
  TimerTask cleanupTask;
  
  Timer sweepTimer;
  TimerTask sweepTask;

  public final class RequestState {
    public long startTimeMs = System.currentTimeMillis();
    AtomicBoolean taken = new AtomicBoolean(false);
  }

  public final class PendingLookup {
    public long timeoutMs;
    public long createdMs;

    String hostName; // resolve 返回结果的host name
    String ip; // 失败的IP
    int type; //1: retry, 2: assigned, bitwised.
    Integer lock; // gethostbyname同步的锁
    int requestId; // gethostbyname的request id

    /**
     * new String throws on a null hostName or ip, and createdMs starts the timeoutMs countdown.
     */
    public PendingLookup(long timeoutMs, String hostName, int type, Integer lock, String ip, int rid) {
      this.timeoutMs = timeoutMs;
      this.hostName = new String(hostName);
      this.ip = new String(ip);
      this.type = type;
      this.lock = lock;
      this.requestId = rid;
      this.createdMs = System.currentTimeMillis();
    }
  }

  /**
   * Timers are created here but not started; CleanupTimerStarter and SweepTimerStarter schedule
   * them.
   */
  public BradaZaManager(BradaZa manager) {
    dnsManager = manager;
    pendingLookups = new HashMap<String, HashMap<String, PendingLookup>>();
    cleanupTimer = new Timer();
    cleanupTask = new PendingCleanupTask(this);
    sweepTimer = new Timer();
    sweepTask = new RequestStateCleanupTask(this);

    requestStates = new HashMap<Integer, RequestState>();
  }

  /**
   * Returns the number of requests dispatched, capped at httpQueryNumber: with five servers and a
   * cap of 2, the third pass makes the count 3, so it returns 2.
   */
  public final int startRequests(ArrayList<String> httpDnsArray,
      String hostname, int requestId, Integer lock, int httpQueryNumber) {
    int httpDnsCount = 0;
    if (httpDnsArray == null || httpDnsArray.size() == 0) {
      return 0;
    }
    boolean canSkip = true;
    if (httpQueryNumber == 0) {
      return 0;
    } 
    for (String httpDns : httpDnsArray) {
      ++httpDnsCount;
      if (httpDnsCount > httpQueryNumber) {
        return httpDnsCount - 1;
      }

      BradaZaRequest request = new BradaZaRequest(dnsManager,
          hostname, httpDns, requestId, this);
      dnsManager.getDispatcher().execute(
          new ResolveTask(this, request, lock, canSkip));
      // first request must resolve the name, other request only send
      // data
      canSkip = false;
    }
    return httpDnsCount;
  }

  /**
   * getAndSet returns the previous flag, so only the first caller for an existing state gets
   * false, which BradaZaRequest takes as leave to resolve locally; a missing state returns true.
   */
  public final boolean tryClaimRequest(int rid) {
    boolean ret = false;
    synchronized (this.requestStates) {
      RequestState reqState = (RequestState) requestStates.get(rid);
      if (reqState == null) {
        ret = true;
      } else {
        ret = reqState.taken.getAndSet(true);
      }
    }

    return ret;
  }
  
  /**
   * New entries are type 1. IPs already pending keep their old entry and are not counted, so four
   * new IPs get 1000, 1000, 1000 and 1500 ms.
   */
  public final void addPendingLookups(ArrayList<String> ipArray, String hostname, int requestId, Integer lock) {

      if (ipArray == null || ipArray.size() == 0 || hostname == null) {
        return;
      }

      synchronized (pendingLookups) {
        HashMap nameMap = null;
        nameMap = (HashMap)pendingLookups.get(hostname);
        if (nameMap == null) {
        	nameMap = new HashMap<String, PendingLookup>();
        	pendingLookups.put(hostname, nameMap);
        }

        // the first three newly added entries are rechecked after 1s, later ones after 1.5s
        int failCount = 0;
        for (String ip : ipArray) {
          long recheck = failCount < 3 ? 1000 : 1500;
          if (!nameMap.containsKey(ip)) {
            PendingLookup pl = new PendingLookup(recheck, hostname, 1, lock, ip, requestId);
            nameMap.put(ip, pl);
            ++failCount;
          }
        }
      }
  }
}
