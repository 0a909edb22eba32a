/*
 * Runs one resolution attempt for a host against one HTTP DNS server, with a local system lookup
 * as the fallback. runRequest posts the host and parses the JSON reply into the shared IP cache.
 * If that yields nothing, it falls back to InetAddress through the manager's claim, so only one
 * request per id does so. Each step's details collect in stats, which go to the reporter, and a
 * successful attempt wakes threads waiting on the caller's lock.
 */
package com.bradaza.resolver;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BradaZaRequest {
  private String host;
  private String httpDns;
  private BradaZa dnsManager;
  /**
   * Per-attempt detail record; parseResponse, resolveLocally and runRequest all write into it
   * before runRequest hands it to the reporter.
   */
  JSONObject stats;
  private int requestId;
  private BradaZaManager owner;

  BradaZaRequest(BradaZa dnsManager, String host, String httpdns,
      int requestId, BradaZaManager m_) {
    this.host = host;
    this.httpDns = httpdns;
    this.dnsManager = dnsManager;
    this.stats = new JSONObject();
    this.requestId = requestId;
    this.owner = m_;
  }

  /**
   * Status 1 returns straight from the cache step without writing httpRes and msg: true when at
   * least one address was added, false otherwise. Status 0, other statuses and JSON errors fall
   * through to record httpRes and msg, then return false.
   */
  private boolean parseResponse(String json) {
    String httpRes = "res_success";
    String msg = new String("0");

    try {
      JSONObject jObject = new JSONObject(json);
      int status = jObject.getInt("status");
      if (status == 1) {
        // success, add to map
        JSONArray jArray = jObject.getJSONArray("message");
        ArrayList<String> addrList = new ArrayList<String>();
        for (int i = 0; i < jArray.length(); i++) {
          String addr = jArray.getString(i);
          addrList.add(addr);
        }

        String dns_isp = "ISP_UNKNWON";
        // getJSONObject and getString throw JSONException on a missing key, so a reply without
        // results, result, user_isp or dns_isp ends in the catch as res_fail.
        JSONObject jResults = jObject.getJSONObject("results");
        if (jResults != null) {
          JSONObject jResult = jResults.getJSONObject("result");
          if (jResult != null) {
            // map the user's ISP name to an ISP code
            String user_isp = jResult.getString("user_isp");
            if (user_isp != null) {
              Log.i(HttpHelper2.TAG, "user_isp=" + user_isp);
              // Substring match where the first hit wins: a value containing DianXin sets
              // ISP_DianXin, and a value matching none leaves the manager's ISP unchanged.
              if (user_isp.contains("DianXin")) {
                dnsManager.setIsp("ISP_DianXin");
                Log.i(HttpHelper2.TAG, "user_isp=CTL");
              } else if (user_isp.contains("JiaoYuWang")) {
                dnsManager.setIsp("ISP_JiaoYuWang");
                Log.i(HttpHelper2.TAG, "user_isp=ISP_EDU");
              } else if (user_isp.contains("LianTong")) {
                dnsManager.setIsp("ISP_LianTong");
                Log.i(HttpHelper2.TAG, "user_isp=ISP_CNC");
              } else if (user_isp.contains("YiDong")) {
                dnsManager.setIsp("ISP_YiDong");
                Log.i(HttpHelper2.TAG, "user_isp=ISP_CMC");
              }
            }
            // map the DNS server's ISP name to an ISP code
            dns_isp = jResult.getString("dns_isp");
            if (dns_isp != null) {
              Log.i(HttpHelper2.TAG, "dns_isp=" + dns_isp);
              // Unlike user_isp, an unmatched dns_isp keeps its raw text and is passed to the
              // cache as is.
              if (dns_isp.contains("DianXin")) {
                Log.i(HttpHelper2.TAG, "dns_isp=CTL");
                dns_isp = "ISP_DianXin";
              } else if (dns_isp.contains("JiaoYuWang")) {
                Log.i(HttpHelper2.TAG, "user_isp=ISP_EDU");
                dns_isp = "ISP_JiaoYuWang";
              } else if (dns_isp.contains("LianTong")) {
                Log.i(HttpHelper2.TAG, "user_isp=ISP_CNC");
                dns_isp = "ISP_LianTong";
              } else if (dns_isp.contains("YiDong")) {
                Log.i(HttpHelper2.TAG, "user_isp=ISP_CMC");
                dns_isp = "ISP_YiDong";
              }
            } else {
              dns_isp = "ISP_UNKNWON";
            }
          }
        }
        // Addresses are stored with flag true and the DNS server's ISP; the returned count decides
        // success.
        int count = dnsManager.getIpCache().addIps(host, addrList, true, dns_isp);

        if (count <= 0) {
          Log.i(HttpHelper2.TAG, "handleHttpJson shit message, status field is 1, but no valid ip in messages filed");
          return false;
        } else {
          httpRes = "res_success";
          msg = Integer.valueOf(count).toString();
          return true;
        }
      } else if (status == 0) {
        msg = jObject.getString("message");

        Log.i(HttpHelper2.TAG, "handleHttpJson fail, err msg =" + msg + "rid=" + requestId);
        httpRes = "res_fail";
      }
    } catch (JSONException e) {
     msg = new String("res_json_exception");
     e.printStackTrace();
     httpRes = "res_fail";
    }
    try {
      stats.put("httpRes", httpRes);
      stats.put("msg", msg);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return false;
  }
  
  /**
   * Returns true only when the system resolver yields at least one address, which goes into the
   * cache with flag false. JSONException can come only from the stats writes.
   */
  private boolean resolveLocally() throws JSONException {
    boolean ret = false;
    InetAddress[] list = null;
    long getApiBegin = System.currentTimeMillis();

    try {
      list = InetAddress.getAllByName(host);
      if (list.length > 0) {
        ArrayList<String> nativeIpList = new ArrayList<String>();
        for (InetAddress addr : list) {
          nativeIpList.add(addr.getHostAddress());
        }
        dnsManager.getIpCache().addIps(host, nativeIpList, false, "ISP_UNKOWN");
        Log.i(HttpHelper2.TAG, "finish gethostbyname: name=" + host + " addr=" + list.toString());

        stats.put("getApiRes", Integer.valueOf(nativeIpList.size()).toString());
        stats.put("getApiCost", System.currentTimeMillis() - getApiBegin);
        ret = true;
      }
    } catch (UnknownHostException e) {
      Log.i(HttpHelper2.TAG, "InetAddress.getByName exception, name=" + host);
      e.printStackTrace();
      stats.put("getApiRes", "UnknownHostException");
      stats.put("getApiCost", System.currentTimeMillis() - getApiBegin);
    }
    
    return ret; 
  }

  /**
   * canSkip matters only when the POST returns null, since then only a canSkip request tries the
   * local fallback; a reply that fails to parse always tries it.
   */
  public final void runRequest(Integer lock, boolean canSkip) {
    String httpRes = "";
    String msg = "";
    boolean notify = false;
    long beginMs = System.currentTimeMillis();
    Log.i(HttpHelper2.TAG, "BradaZaRequest.run begin, time=" + System.currentTimeMillis()
            + " tid=" + Thread.currentThread().getId() + " rid =" + requestId + " httpDns=" + httpDns); 
    String json = HttpHelper2.post(httpDns, "dns=" + host);
    try {
    if (json == null) {
      httpRes = "unres_timeout";
      msg = "0";
      stats.put("httpRes", httpRes);
      stats.put("msg", msg);
      if (canSkip) {
        notify = fallbackToLocal();
      }
    } else {
      Log.i(HttpHelper2.TAG, "res: " + json + " host=" + host + " httpdns=" + httpDns + " rid=" + requestId);
      notify = parseResponse(json);
      stats.put("httpDns", httpDns);
      stats.put("httpCost", System.currentTimeMillis() - beginMs);
      if (!notify) {
        notify = fallbackToLocal();
      }
    }
  } catch (JSONException e) {
    e.printStackTrace();
  }
  dnsManager.getReporter().appendRequestDetail(requestId, stats);

    // Waiters are woken only after a successful cache update; a failed attempt notifies no one.
    if (notify) {
      synchronized (lock) {
        Log.i(HttpHelper2.TAG, "BradaZaRequest.run notify , time=" + System.currentTimeMillis());
        lock.notifyAll();
      }
    }
  }

  /**
   * Resolves locally only when tryClaimRequest returns false, meaning this is the first claim on
   * an existing request state; otherwise it logs and returns false.
   */
  private boolean fallbackToLocal() throws JSONException {
    boolean notify = false;
    if (!owner.tryClaimRequest(requestId)) {
      notify = resolveLocally();
    } else {
      Log.i(HttpHelper2.TAG, "gethostbyname for rid " + requestId + "is assigned, so return now");
    }
    return notify;
  }

  public final int getRequestId() {
    return requestId;
  }

  /**
   * Skips the claim check and always resolves locally, and requestId_ is only logged. lock must be
   * non-null for the synchronized block once the lookup succeeds.
   */
  public final void resolveAssigned(Object lock, int requestId_) {
    Log.i(HttpHelper2.TAG, "assigned gethostbyname for rid " + requestId_);

    try {
      boolean success = resolveLocally();
      if (success) {
        synchronized (lock) {
          Log.i(HttpHelper2.TAG, "BradaZaRequest.run notify , time=" + System.currentTimeMillis());
          lock.notifyAll();
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
