/*
 * Resolves host names to IP addresses through a process-wide singleton. A lookup first serves
 * unexpired entries from IpCache; otherwise it starts HTTP lookups on per-ISP servers through
 * BradaZaManager, blocks on a per-host lock for up to three seconds, then reads the cache again.
 * initServers must run before lookups so IpCache knows which servers belong to which ISP, and
 * setIsp chooses whose servers are tried first. Each lookup gets a request id that
 * DnsStatsCollector uses to record its start and outcome.
 */
package com.bradaza.resolver;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class BradaZa {

    private static BradaZa instance = null;

    /**
     * Lazily creates the single instance; synchronizing the method keeps two threads from building
     * two instances, each of which would queue its own timer starters in the constructor.
     */
    public synchronized static BradaZa getInstance() {
        if (instance == null) {
            instance = new BradaZa();
        }
        return instance;
    }

    public void initServers() {
        // getAndSet makes registration run once even under repeated or concurrent calls; with the
        // shown arrays the four ISPs get two, two, two and one server.
        if (initialized.getAndSet(true) == false) {
            {
                ArrayList servers = new ArrayList();
                servers.add(HttpHelper2.yiDongServers[0]);
                servers.add(HttpHelper2.yiDongServers[1]);
                this.addServers(servers, "ISP_YiDong");
            }

            {
                ArrayList servers = new ArrayList();
                servers.add(HttpHelper2.dianXinServers[0]);
                servers.add(HttpHelper2.dianXinServers[1]);
                this.addServers(servers, "ISP_DianXin");
            }

            {
                ArrayList servers = new ArrayList();
                servers.add(HttpHelper2.lianTongServers[0]);
                servers.add(HttpHelper2.lianTongServers[1]);
                this.addServers(servers, "ISP_LianTong");
            }

            {
                ArrayList servers = new ArrayList();
                servers.add(HttpHelper2.jiaoYuWangServers[0]);
                this.addServers(servers, "ISP_JiaoYuWang");
            }
        }
    }

    // ISP_DianXin, ISP_LianTong, ISP_YiDong, ISP_JiaoYuWang or ISP_UNKNWON
    public void setIsp(String isp) {
        currentIsp.set(isp);
    }

    private void addServers(ArrayList servers, String ispName) {
        if (released.get() == true) {
            return;
        }
        ipCache.addIspServers(servers, ispName);
    }

    public HashSet ipSet = new HashSet();

    public DnsLookup.Answer getByName(String hostName) {
        DnsLookup.Answer answer = new DnsLookup.Answer();

        answer.success = false;
        answer.ips = null;
        answer.message = "unknow";

        if (released.get() == true) {
            answer.message = "BradaZa has been released now";
            return answer;
        }

        long now = System.currentTimeMillis();
        Log.i(HttpHelper2.TAG,"getByName begin, host=" + hostName + " time=" + now);

        int requestId = requestIdGen.getAndAdd(1);
        reporter.startStats(requestId, hostName);

        // check cache first
        ArrayList cachedIps = ipCache.getCachedIps(hostName);
        if (cachedIps != null && !cachedIps.isEmpty()) {
            answer.ips = IpCache.toStringList(cachedIps);
            answer.success = true;
            answer.message = new String("succeed");
            // reporter, local cache
            reporter.finishStats(requestId, "res_success", "res_local_cache");
            Log.i(HttpHelper2.TAG,"getByName end, time=" + System.currentTimeMillis());
            return answer;
        }

        // nocache
        hostRequestIds.putIfAbsent(hostName, requestId);
        Integer lock = (Integer) hostRequestIds.get(hostName);
        // currentIsp defaults to ISP_UNKNWON; with no servers registered under that name,
        // getServersForIsp returns null while getOtherIspServers returns one server from each of
        // the four ISPs.
        String isp = (String) this.currentIsp.get();
        ArrayList others = ipCache.getOtherIspServers(isp);
        ArrayList curIsp = ipCache.getServersForIsp(isp);
        ArrayList defaults = ipCache.getDefaultServers();

        synchronized (lock) {

            // register the request and its timeout task
            if (hostName != null) {
                synchronized (scheduler.requestStates) {
                    scheduler.requestStates.put(requestId, scheduler.new RequestState());
                    Log.i(HttpHelper2.TAG, "sendWithSchedule, put rid" + requestId);
                }
                synchronized (scheduler.pendingLookups) {
                    HashMap tasks = (HashMap) scheduler.pendingLookups.get(hostName);
                    if (tasks == null) {
                        tasks = new HashMap();
                        scheduler.pendingLookups.put(hostName, tasks);
                    }
                    // The comparison is false, so the timeout task is always created with 1500.
                    long delay = 3000L < 1500L ? 1000L : 1500L;
                    tasks.put("timeoutTask", scheduler.new PendingLookup(delay, hostName, 2, lock, "timeoutTask", requestId));
                }
            }

            // send request
            int sent = scheduler.startRequests(curIsp, hostName, requestId, lock, 2);
            if (sent == 0) {
                scheduler.startRequests(defaults, hostName, requestId, lock, 7);
            } else if (sent == 1 && scheduler.startRequests(others, hostName, requestId, lock, 1) == 1) {
                others.remove(0);
                scheduler.addPendingLookups(others, hostName, requestId, lock);
            } else if (sent >= 2) {
                scheduler.addPendingLookups(others, hostName, requestId, lock);
            }
            try {
                // wait releases the host lock while blocked, which is why it sits inside
                // synchronized (lock); it returns after at most 3000 ms, or earlier if another
                // thread notifies this lock.
                lock.wait(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                answer.message = "InterruptedException";
            }
        }

        // check ip cache again
        cachedIps = ipCache.getCachedIps(hostName);
        // Success is judged only by what the cache holds after the wait, so IPs stored for this
        // host by any thread count.
        if (cachedIps == null || cachedIps.isEmpty()) {
            answer.message = new String("timeout");
            // 异常数据采集
            reporter.finishStats(requestId, "res_fail", "res_http");
            Log.i(HttpHelper2.TAG,"getByName end, time=" + System.currentTimeMillis());
            return answer;
        }

        // get valid ips, fill result
        answer.ips = IpCache.toStringList(cachedIps);
        answer.success = true;
        answer.message = new String("succeed");

        IpCache.IpEntry ipEntry = (IpCache.IpEntry) cachedIps.get(0);
        // Bit 1 is set by IpCache.addIps when isHttp is true; only the first entry's flags decide
        // which source is reported.
        if ((ipEntry.flags & 1) != 0) {

            // got from http request
            reporter.finishStats(requestId, "res_success", "res_http");

            // With at least two IPs, the host's whole entry in pendingLookups is removed,
            // including the timeoutTask registered above.
            if (answer.ips.size() >= 2) {
                if (hostName != null) {
                    synchronized (scheduler.pendingLookups) {
                        scheduler.pendingLookups.remove(hostName);
                    }
                }
            }

        } else {
            // got from getApi
            reporter.finishStats(requestId, "res_success", "res_getApi");
        }

        Log.i(HttpHelper2.TAG,"getByName end, time=" + System.currentTimeMillis());
        return answer;
    }

    public IpCache getIpCache() {
        return ipCache;
    }

    DnsStatsCollector getReporter() {
        return reporter;
    }

    public TaskExecutor getDispatcher() {
        return dispatcher;
    }

    // per-host lock objects, keyed by host name
    ConcurrentMap hostRequestIds = new ConcurrentHashMap();

    private IpCache ipCache = new IpCache();

    private TaskExecutor dispatcher = new TaskExecutor();
    private BradaZaManager scheduler;

    private AtomicBoolean released = new AtomicBoolean(false);
    private AtomicInteger requestIdGen = new AtomicInteger(1);

    private DnsStatsCollector reporter = new DnsStatsCollector(this);

    private AtomicBoolean initialized = new AtomicBoolean(false);
    private AtomicReference currentIsp = new AtomicReference("ISP_UNKNWON");

    /**
     * Field initializers run first, so reporter already exists when its timer starter is queued;
     * scheduler is built here before its cleanup and sweep starters go to the dispatcher.
     */
    private BradaZa() {
        reporter.dnsManager.dispatcher.execute(new StatsTimerStarter(reporter));
        scheduler = new BradaZaManager(this);
        scheduler.dnsManager.dispatcher.execute(new CleanupTimerStarter(scheduler));
        scheduler.dnsManager.dispatcher.execute(new SweepTimerStarter(scheduler));
    }
}
