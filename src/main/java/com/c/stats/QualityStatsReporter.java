/*
 * Turns report objects into flat key/value sets and sends each as a named event through one
 * analytics client. Each report method first puts fixed identity fields. It then merges one or
 * more numeric maps whose integer keys are looked up in a StatNames table to give lowercase field
 * names. Every report method calls the client that init creates, so init must run first.
 */
package com.c.stats;

import android.content.Context;

import com.yy.statis.api.StatisApiProvider;
import com.yy.statis.api.StatisContent;
import com.yy.statis.api.StatisOption;
import com.yy.statis.core.StatisApi;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

/**
 * Reports quality and usage statistics to the analytics backend.
 */
public final class QualityStatsReporter {
	/**
	 * Null until init runs, so any report before init throws NullPointerException.
	 */
	private StatisApi sdkClient = null;

	/**
	 * Initialize the stats reporting client with the given context
	 */
	public final void init(Context context) {
		// Later init calls are ignored once the client exists, so a different context passed later
		// is never applied.
		if (sdkClient == null) {
			StatisOption config = new StatisOption();
			config.setAppKey("YOUR_APP_KEY");
			StatisApiProvider.initialize();
			sdkClient = StatisApiProvider.getApi();
			sdkClient.init(context, config);
		}
	}

	/**
	 * Report video quality statistics
	 */
	public final void reportVideoQuality(ReportProtocol.StreamGroupReport report) {
		StatisContent params = new StatisContent();
		params.put("appid", report.appid);
		params.put("uid", report.uid);
		// Booleans are sent as the strings "1" and "0".
		params.put("isp2pmode", report.isP2pMode ? "1" : "0");
		params.put("b5mincycle", report.b5MinCycle ? "1" : "0");
		params.put("usergroupid", report.userGroupId);
		params.put("streamid", report.streamId);

		// All three maps go through the same video name table into the same content, in this
		// order.
		putMappedStats(StatNames.videoStats, params, report.extMap);
		putMappedStats(StatNames.videoStats, params, report.staticsMap);
		putMappedStats(StatNames.videoStats, params, report.nonZeroMap);

		sdkClient.report("pvideoqualitystatist", params.getContent(), false, false);
	}

	/**
	 * Report audio quality statistics
	 */
	public final void reportAudioQuality(ReportProtocol.UidVecStaticsReport report) {
		StatisContent params = new StatisContent();
		// Appid is fixed at 0 here, unlike the video reports, which copy it from the report.
		params.put("appid", 0);
		params.put("uid", report.uid);
		params.put("sid", report.sid);
		params.put("subsid", report.subSid);
		params.put("reportseqnum", report.reportSeqnum);

		putMappedStats(StatNames.baseStats, params, report.baseStaticsMap);
		putMappedStats(StatNames.baseStats, params, report.uidVecMapPlayStaticsMap);

		sdkClient.report("paudio20squalitystat", params.getContent(), false, false);
	}

	/**
	 * Report first audio playback statistics
	 */
	public final void reportFirstAudioPlay(ReportProtocol.MediaStaticsReport report) {
		StatisContent params = new StatisContent();
		params.put("appid", 0);
		params.put("uid", report.uid);
		params.put("sid", report.sid);
		params.put("subsid", report.subSid);
		params.put("reportseqnum", report.reportSeqnum);

		try {
			// Payload bytes are decoded as UTF-8 into proxyport; Java always supports UTF-8, so
			// the catch branch is not expected to run.
			params.put("proxyport", new String(report.payload, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		putMappedStats(StatNames.appStats, params, report.baseStaticsMap);
		putMappedStats(StatNames.appStats, params, report.firstMediaStaticsMap);

		sdkClient.report("pfirstplaystatist", params.getContent(), false, false);
	}

	/**
	 * Report first video playback statistics
	 */
	public final void reportFirstVideoPlay(ReportProtocol.BaseStaticsReport report) {
		// This event carries uappid instead of appid.
		StatisContent params = new StatisContent();
		params.put("uid", report.uid);
		params.put("sid", report.sid);
		params.put("subsid", report.subSid);
		params.put("reportseqnum", report.reportSeqnum);
		params.put("uappid", report.uAppid);

		try {
			params.put("proxyport", new String(report.payload, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		putMappedStats(StatNames.appStats, params, report.baseStaticsMap);
		putMappedStats(StatNames.appStats, params, report.firstMediaStaticsMap);
		putMappedStats(StatNames.appStats, params, report.appFirstVideoStaticsMap);

		sdkClient.report("pfirstplayvideostati", params.getContent(), false, false);
	}

	/**
	 * Report audio upload statistics
	 */
	public final void reportAudioUpload(ReportProtocol.UploadStaticsReport report) {
		StatisContent params = new StatisContent();
		params.put("appid", 0);
		params.put("uid", report.uid);
		params.put("sid", report.sid);
		params.put("subsid", report.subSid);
		params.put("reportseqnum", report.reportSeqnum);

		putMappedStats(StatNames.baseStats, params, report.uploadStaticsMap);

		sdkClient.report("paudiouploadstatic", params.getContent(), false, false);
	}

	/**
	 * Report video upload statistics
	 */
	public final void reportVideoUpload(ReportProtocol.P2pStreamReport report) {
		StatisContent params = new StatisContent();
		params.put("appid", report.appid);
		params.put("uid", report.uid);
		params.put("isp2pmode", report.isP2pMode ? "1" : "0");
		params.put("b5mincycle", report.b5MinCycle ? "1" : "0");
		params.put("usergroupid", report.userGroupId);
		params.put("streamid", report.streamId);

		putMappedStats(StatNames.videoStats, params, report.extMap);
		putMappedStats(StatNames.videoStats, params, report.staticsMap);
		putMappedStats(StatNames.videoStats, params, report.nonZeroMap);

		sdkClient.report("pvideouploadstatic", params.getContent(), false, false);
	}

	/**
	 * Report P2P mobile statistics
	 */
	public final void reportP2pMobile(ReportProtocol.UidStatMapReport report) {
		StatisContent params = new StatisContent();
		params.put("uid", report.uid);
		// The report's extra1 to extra5 values are sent as sid, subsid, appid, sdkver and
		// clienttype in that order.
		params.put("sid", report.extra1);
		params.put("subsid", report.extra2);
		params.put("appid", report.extra3);
		params.put("sdkver", report.extra4);
		params.put("clienttype", report.extra5);

		putMappedStats(StatNames.serverFlowStats, params, report.statMap);
		putMappedStats(StatNames.serverFlowStats, params, report.nonZeroMap);

		sdkClient.report("p2pmobstatics", params.getContent(), false, false);
	}

	/**
	 * Report 5-minute KPI statistics
	 */
	public final void reportFiveMinKpi(ReportProtocol.AudioStaticsReport report) {
		StatisContent params = new StatisContent();
		// Only mapped stats are sent; no uid or session fields are added to this event.
		putMappedStats(StatNames.akpiStats, params, report.audioStaticsMap);
		sdkClient.report("p5minkpistatic", params.getContent(), false, false);
	}

	/**
	 * Helper method to add mapped stat values to the parameters
	 */
	private static void putMappedStats(Map names, StatisContent params, Map stats) {
		// Keys and values are turned into strings and parsed as decimal ints, so a non-numeric
		// entry throws NumberFormatException and aborts the report. Keys with no name in the table
		// are skipped. Example: entry "12" to "345", with 12 named "LossRate", puts "lossrate" =
		// 345.
		for (Map.Entry entry : (Set<Map.Entry>) stats.entrySet()) {
			Object key = entry.getKey();
			Object value = entry.getValue();

			String statName = (String) names.get(Integer.parseInt(key.toString()));
			if (statName != null) {
				statName = statName.toLowerCase();
			}
			if (statName != null) {
				params.put(statName, Integer.parseInt(value.toString()));
			}
		}
	}
}
