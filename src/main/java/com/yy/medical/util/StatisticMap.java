/*
 * Collects string key/value pairs for a statistics request and turns them into a URL query string.
 * The pairs live in one HashMap. getUrlGetParams writes the act pair first, then every other pair
 * URL-encoded. It then appends the common part from getUrlCommonParams, which adds the system and
 * app version and, only when act is present, a key and a time taken from the current second.
 */
package com.yy.medical.util;

import android.content.Context;

import com.yy.a.appmodel.util.AppInfoUtil;
import com.yy.a.appmodel.util.TimeUtils;
import com.yy.base.util.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StatisticMap {

	
	/**
	 * Forms the tail of the key parameter, placed after the act value and the current second.
	 */
	private static final String HTTP_STATISTIC_KEY = "YOUR_STATISTIC_KEY";
	
	public static final String SOF = "sof";
	public static final String PID = "pid";
	public static final String SID = "sid";
	public static final String ACT = "act";
	public static final String CR = "cr";
	public static final String MOD = "mod";
	public static final String TYP = "typ";
	public static final String STS = "sts";
	public static final String SIZE = "size";
	public static final String CT = "ct";
	public static final String VOC = "voc";
	public static final String SZL = "szl";
	public static final String SJP = "sjp";
	public static final String SJM = "sjm";
	public static final String NET2 = "net2";
	public static final String LAC = "lac";
	public static final String SDT = "sdt";
	public static final String RTT = "rtt";
	public static final String ERR = "err";
	public static final String NTM = "ntm";

	public static final String REC = "rec";
	public static final String TID = "tid";
	public static final String SIP = "sip";
	public static final String TNET = "tnet";
	public static final String TO = "to";
	public static final String FIP = "fip";
	public static final String EC = "ec";
	public static final String CTP = "ctp";
	public static final String FROM = "from";
	public static final String TTS1 = "tts1";
	public static final String TTS = "tts";
	public static final String RESULT = "result";
	public static final String LOC = "loc";
	public static final String TTS4 = "tts4";
	public static final String RTTC = "rttc";
	public static final String IPS = "ips";
	public static final String EVT = "evt";
	public static final String TTS2 = "tts2";
	public static final String TTS3 = "tts3";
	public static final String TUID = "tuid";
	
	public static final String P1 = "p1";
	public static final String P2 = "p2";
	public static final String P3 = "p3";
	public static final String P4 = "p4";
	public static final String P5 = "p5";
	public static final String P6 = "p6";
	public static final String P7 = "p7";
	public static final String P8 = "p8";
	public static final String P9 = "p9";
	public static final String P10 = "p10";
	
	public static final String S1 = "s1";
	public static final String S2 = "s2";
	public static final String S3 = "s3";
	public static final String S4 = "s4";
	public static final String S5 = "s5";
	public static final String S6 = "s6";
	public static final String S7 = "s7";
	public static final String S8 = "s8";
	public static final String S9 = "s9";
	public static final String S10 = "s10";
	
	/**
	 * Sent as the sys value on every query string.
	 */
	private static final String SYS_ANDROID = "3";
	public static final String UTF_8 = "UTF-8";
	
	/**
	 * Keys and values are read back with casts to String, so every entry must be a String when the
	 * URL is built or a ClassCastException follows.
	 */
	private Map map;
	
	/**
	 * use local map to save the pairs
	 */
	public StatisticMap() {
		map = new HashMap();
	}
	
	/**
	 * Returns false and logs when value is not a decimal int. A null value also makes parseInt
	 * throw NumberFormatException, so null gives false too.
	 */
	private boolean isInt(String value) {
		boolean isInt = true;
		try {
			Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			DebugLog.error("StatisticMap", "Failed to parse %s as int.", value);
			isInt = false;
		}
		return isInt;
	}
	
	private int intValue(String key) {
		// A missing or non-numeric entry gives 0; for example "12" gives 12 and "abc" gives 0.
		return isInt((String)map.get(key)) ? Integer.valueOf((String)map.get(key)):0;
	}
	
	private String stringValue(String key) {
		return (String)map.get(key);
	}
	
	/**
	 * use local map to compose url string
	 */
	private String getUrlGetParams(Context ctx) {
		StringBuilder builder = new StringBuilder();
		// UTF-8 is required on every Java platform, so the encoding exception is not expected, and
		// the common parameters are appended either way.
		try {
			// act is written first so it always leads, e.g. act=x&pid=5&sys=3&ver=...; the loop
			// below skips any key equal to act ignoring case.
			if(map.containsKey(ACT)){
				builder.append(ACT).append("=").append(URLEncoder.encode((String)map.get(ACT), UTF_8));
			}
			
			// HashMap iteration order is unspecified, so the pairs after act can appear in any
			// order.
			for(Iterator it=map.keySet().iterator();it.hasNext();) {
				String key= (String) it.next();
				if(key.compareToIgnoreCase("act") == 0)
					continue;
				// The separator goes only between pairs, so there is no leading ampersand when act
				// is absent.
				if (builder.length() > 0) {
					builder.append("&");
				}
				builder.append(key).append("=").append(URLEncoder.encode((String)map.get(key), UTF_8));
			}
		} catch (UnsupportedEncodingException e) {
		}
		// The common parameters always end the string. Their ampersand is added only when some
		// pair came before, so an empty map yields just sys=3&ver=... .
		if (builder.length() > 0) {
			builder.append("&");
		}
		builder.append(getUrlCommonParams(ctx));
		return builder.toString();
	}
	
	/**
	 * add common args
	 */
	private String getUrlCommonParams(Context ctx) {
		StringBuilder builder = new StringBuilder();
		builder.append("sys=").append(SYS_ANDROID);
		builder.append("&");
		builder.append("ver=").append(AppInfoUtil.getAppVersion(ctx));
		// The current second is read once, so key and time always carry the same value. The key is
		// plain concatenation, e.g. act "login" at second 1000 gives "login1000" followed by
		// HTTP_STATISTIC_KEY.
		if (map.containsKey(ACT)) {
			builder.append("&");
			int curSec = TimeUtils.curSec();
			String key = (String) map.get(ACT) + curSec + HTTP_STATISTIC_KEY;
			builder.append("key=").append(key);
			builder.append("&");
			builder.append("time=").append(curSec);
		}
		return builder.toString();
	}
}
