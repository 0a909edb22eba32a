/*
 * Stores resolved IPs per host, each with a timestamp and source flags, plus the lookup server
 * URLs grouped by ISP name. BradaZa registers servers through addIspServers, asks for them through
 * getters that return shuffled picks, and reads results through getCachedIps. The methods that
 * read or change the maps are synchronized on the instance and return fresh lists, with entries
 * copied in getCachedIps.
 */
package com.bradaza.resolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class IpCache {

	/**
	 * Pairs a server URL with the ISP it was registered under; ips starts as an empty set.
	 */
	public final class HostIsp {
		public HostIsp(String i, String h) {
			ips = new HashSet<String>();
			this.isp = new String(i);
			this.host = new String(h);
		}

		HashSet ips = null;
		String isp;
		String host;
	}

	public static final class IpEntry {

		public IpEntry(String ip, long timestamp, boolean isHttp, String desc) {
			this.ip = new String(ip);
			this.timestamp = timestamp;
			addFlag(isHttp);
			this.source = new String(desc);
		}

		public IpEntry(IpEntry other) {
			this.ip = new String(other.ip);
			this.flags = other.flags;
			this.timestamp = other.timestamp;
			this.source = new String(other.source);
		}

		/**
		 * Flags only accumulate: an IP seen first from an http source and later from another ends
		 * with flags 3.
		 */
		public final void addFlag(boolean isHttp) {
			if (isHttp)
				flags |= flagA;
			else
				flags |= flagB;
		}

		public final int flagA = 1;
		public final int flagB = 2;

		// bit 1: from http request, bit 2: otherwise
		public int flags;
		public long timestamp; // last record ip timestamp
		public String ip;
		public String source;
	}

	// cached ips by host
	public HashMap ipsByHost = new HashMap();

	// loaded ip server
	public HashMap hostIsp = new HashMap();
	public HashMap serversByIsp = new HashMap();

	// return null if no valid ip
	public synchronized ArrayList getCachedIps(String host) {
		HashMap hostMap = (HashMap) ipsByHost.get(host);
		if (hostMap == null)
			return null;
		Set s = hostMap.keySet();
		if (s == null)
			return null;
		// Returns null only when the host was never added; a host whose IPs have all expired gives
		// an empty list.
		ArrayList expires = new ArrayList();
		ArrayList cached = new ArrayList();
		long now = System.currentTimeMillis();
		Iterator iter = s.iterator();
		while (iter.hasNext()) {
			String ip = (String) iter.next();
			IpEntry e = (IpEntry) hostMap.get(ip);
			// expired after ipTtlMillis
			if (now - e.timestamp > HttpHelper2.ipTtlMillis.get()) {
				// An entry stored at t=1000 is still returned at t=181000, since 180000 is not
				// greater than the 180000 lifetime, and is dropped from t=181001 on.
				expires.add(ip);
				continue;
			}
			cached.add(new IpEntry(e));
		}

		// remove expired ips
		iter = expires.iterator();
		// Expired keys are removed after the loop, because removing from a HashMap while walking
		// its key set with this iterator would throw ConcurrentModificationException.
		while (iter.hasNext()) {
			String ip = (String) iter.next();
			hostMap.remove(ip);
		}
		return cached;
	}

	// get ip from ArrayList<IpEntry>
	public static ArrayList toStringList(ArrayList s) {
		ArrayList ipStrings = null;
		if (s != null) {
			ipStrings = new ArrayList();
			Iterator iter = s.iterator();
			while (iter.hasNext()) {
				IpEntry e = (IpEntry) iter.next();
				ipStrings.add(new String(e.ip));
			}
		}
		return ipStrings;
	}

	// return how many valid ips added
	public synchronized int addIps(String host, ArrayList ips, boolean isHttp,
			String source) {
		int add = 0;
		HashMap hostMap = (HashMap) ipsByHost.get(host);
		// The host map is created even when no IP passes the check, so getCachedIps then returns
		// an empty list instead of null.
		if (hostMap == null) {
			hostMap = new HashMap();
			ipsByHost.put(host, hostMap);
		}
		Iterator iter = ips.iterator();
		while (iter.hasNext()) {
			String ip = (String) iter.next();
			if (ip
					.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)") != true)
				continue;
			IpEntry e = (IpEntry) hostMap.get(ip);
			// A known IP gets a new timestamp, restarting its lifetime, and its flags gain the new
			// source bit while source keeps its first value; refreshed IPs are counted too.
			if (e != null) {
				e.timestamp = System.currentTimeMillis();
				e.addFlag(isHttp);
			} else {
				hostMap.put(ip, new IpEntry(ip, System.currentTimeMillis(),
						isHttp, source));
			}
			add++;
		}
		return add;
	}

	public synchronized void addIspServers(ArrayList servers, String ispName) {
		if (servers.size() == 0)
			return;
		HashSet ispServers = (HashSet) serversByIsp.get(ispName);

		if (ispServers == null) {
			ispServers = new HashSet();
			serversByIsp.put(ispName, ispServers);
		}

		Iterator iter = servers.iterator();
		while (iter.hasNext()) {
			String host = (String) iter.next();
			HostIsp hostIsp = new HostIsp(ispName, host);
			this.hostIsp.put(host, hostIsp);
			ispServers.add(host);
		}
	}

	/**
	 * Not synchronized itself, it is called only from this class's synchronized methods; it
	 * returns a shuffled copy, or null when the ISP has no servers.
	 */
	private List getServers(String ispName) {
		List servers = null;
		HashSet ispServers = (HashSet) serversByIsp.get(ispName);
		if (ispServers == null || ispServers.size() == 0)
			return servers;

		servers = new ArrayList(ispServers);
		Collections.shuffle(servers);
		return servers;
	}

	// randomly pick servers from all isp list
	public synchronized ArrayList getDefaultServers() {
		// One randomly chosen server per ISP comes first in a fixed ISP order, then a second one
		// from each ISP that has two; with initServers' lists that is four then three, seven in
		// all.
		ArrayList defaultServers = new ArrayList();
		List dianXinServers = getServers("ISP_DianXin");
		List lianTongServers = getServers("ISP_LianTong");
		List yiDongServers = getServers("ISP_YiDong");
		List jiaoyuWangServers = getServers("ISP_JiaoYuWang");

		if (dianXinServers != null && dianXinServers.size() > 0)
			defaultServers.add(dianXinServers.get(0));
		if (lianTongServers != null && lianTongServers.size() > 0)
			defaultServers.add(lianTongServers.get(0));
		if (yiDongServers != null && yiDongServers.size() > 0)
			defaultServers.add(yiDongServers.get(0));
		if (jiaoyuWangServers != null && jiaoyuWangServers.size() > 0)
			defaultServers.add(jiaoyuWangServers.get(0));

		if (dianXinServers != null && dianXinServers.size() > 1)
			defaultServers.add(dianXinServers.get(1));
		if (lianTongServers != null && lianTongServers.size() > 1)
			defaultServers.add(lianTongServers.get(1));
		if (yiDongServers != null && yiDongServers.size() > 1)
			defaultServers.add(yiDongServers.get(1));
		if (jiaoyuWangServers != null && jiaoyuWangServers.size() > 1)
			defaultServers.add(jiaoyuWangServers.get(1));

		return defaultServers;
	}

	public synchronized ArrayList getServersForIsp(String currentIsp) {

		// Returns null rather than an empty list when the ISP name has no registered servers, for
		// example ISP_UNKNWON.
		List servers = getServers(currentIsp);
		ArrayList result = null;

		if (servers != null) {
			result = new ArrayList();
			result.addAll(servers);
		}

		return result;
	}

	public synchronized ArrayList getOtherIspServers(String currentIsp) {

		// Never null; it holds one random server from each ISP other than currentIsp, so an
		// unknown ISP name gets one from all four.
		ArrayList result = new ArrayList();

		ArrayList serversTmp = new ArrayList();

		List dianXinServers = getServers("ISP_DianXin");
		List lianTongServers = getServers("ISP_LianTong");
		List yiDongServers = getServers("ISP_YiDong");
		List jiaoyuWangServers = getServers("ISP_JiaoYuWang");

		{
			if (!"ISP_DianXin".equals(currentIsp)) {
				if (dianXinServers != null && dianXinServers.size() > 0)
					serversTmp.add(dianXinServers.get(0));
			}

			if (!"ISP_LianTong".equals(currentIsp)) {
				if (lianTongServers != null && lianTongServers.size() > 0)
					serversTmp.add(lianTongServers.get(0));
			}

			if (!"ISP_YiDong".equals(currentIsp)) {
				if (yiDongServers != null && yiDongServers.size() > 0)
					serversTmp.add(yiDongServers.get(0));
			}

			if (!"ISP_JiaoYuWang".equals(currentIsp)) {
				if (jiaoyuWangServers != null && jiaoyuWangServers.size() > 0)
					serversTmp.add(jiaoyuWangServers.get(0));
			}
		}

		result.addAll(serversTmp);

		return result;
	}
}
