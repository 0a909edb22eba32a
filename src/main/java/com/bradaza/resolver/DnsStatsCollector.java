/*
 * startStats creates a record, appendRequestDetail adds one snapshot per server attempt, and
 * finishStats stamps the outcome and total cost. cleanupExpired, driven every 5 s by
 * StatsCleanupTask, uploads the records that have aged out and removes them.
 */
package com.bradaza.resolver;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one JSON record per request id until it is 30 s old, then sends it. All methods
 * synchronize on this collector; expired records are sent after the lock is released.
 */
@SuppressLint("UseValueOf")
public final class DnsStatsCollector {
  public final String statsUrl = "http://stats.example/dns.jpg";
  BradaZa dnsManager;
  SparseArray pendingStats;
  Timer timer;
  TimerTask cleanupTask;

  DnsStatsCollector(BradaZa manager) {
    this.dnsManager = manager;
    // Keyed by request id; each value is a JSONObject.
    this.pendingStats = new SparseArray();
    this.timer = new Timer();
    this.cleanupTask = new StatsCleanupTask(this);
  }

  /**
   * SparseArray.append replaces an existing record for the same id, so restarting an id discards
   * its earlier details. beginMs feeds both req_cost and expiry.
   */
  public final synchronized void startStats(int rId, String host) {
    JSONObject jObj = new JSONObject();
    try {
      jObj.put("rid", rId);
      jObj.put("rtmout", 3000); // 默认请求超时
      jObj.put("host", host);
      jObj.put("platform", "android");
      jObj.put("version", "1.0.8");
      long curMs = System.currentTimeMillis();
      jObj.put("beginMs", curMs);
    } catch (JSONException e) {
      e.printStackTrace();
      return;
    }
    this.pendingStats.append(rId, jObj);
  }

  /**
   * Ids with no record, whether already sent or never started, are ignored. req_cost is the
   * elapsed ms since startStats: a begin of 1000 and a now of 1450 give 450.
   */
  public final synchronized void finishStats(int rId, String res,
      String resPath) {
    JSONObject jObj = (JSONObject) this.pendingStats.get(rId);
    if (jObj != null) {
      try {
        jObj.put("result", res);
        jObj.put("resPath", resPath);
        if (jObj.has("beginMs")) {
          long curMs = System.currentTimeMillis();
          long beginMs = jObj.getLong("beginMs");
          jObj.put("req_cost", curMs - beginMs);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * detail is copied by re-parsing its text, so later edits to the request's stats object don't
   * reach the stored record; reqs_detail is created on first use.
   */
  public final synchronized void appendRequestDetail(int rId, JSONObject detail) {
    JSONObject jObj = (JSONObject) this.pendingStats.get(rId);
    if (jObj != null) {
      try {
        JSONObject newObj = new JSONObject(detail.toString());
        if (!jObj.has("reqs_detail")) {
          jObj.put("reqs_detail", new JSONArray());
        }
        JSONArray arr = (JSONArray)jObj.get("reqs_detail");
        arr.put(newObj);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * A record begun at 10000 is sent at 45000, since 35000 exceeds 30000. A record without beginMs
   * throws, is logged and stays in the map.
   */
  public final void cleanupExpired() {
    long curMs = System.currentTimeMillis();
    HashSet expired = new HashSet();
    ArrayList toSend = new ArrayList();
    JSONObject jObj = null;
    Integer key;
    synchronized (this) {
    for (int i = 0; i < this.pendingStats.size(); ++i) {
      jObj = (JSONObject) this.pendingStats.valueAt(i);
      key = Integer.valueOf(this.pendingStats.keyAt(i));
      try {
        if (jObj.getLong("beginMs") != 0
            && curMs - jObj.getLong("beginMs") > 30000) {
          toSend.add("stats=" + jObj.toString());
          expired.add(key);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // Removal waits until after the scan, since removing inside the index loop would shift the
    // later entries.
    for (Iterator i = expired.iterator(); i.hasNext();) {
      key = (Integer) i.next();
      this.pendingStats.remove(key);
    }
    }
    // Uploads happen outside the lock, so slow HTTP calls don't block the synchronized methods.
    for (Iterator i = toSend.iterator(); i.hasNext();) {
      HttpHelper2.get(this.statsUrl, (String) i.next());
    }
  }
}
