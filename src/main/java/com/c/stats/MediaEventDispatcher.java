/*
 * Turns raw media events into typed messages for a MediaVideoImp. Each event id picks a report
 * type, which is unmarshalled from the byte payload. Its fields are then copied into a stats model
 * and posted with sendMessage under a separate message id. Some events go to one of the helper's
 * report methods instead. Events 113, 112 and 118 also send requests through the host's IP or
 * token manager. The dispatcher's only state is the MediaVideoImp given at construction, and while
 * that is null it only logs.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;
import com.bratevik.api.RequestPackets.SessionRequest;
import com.bratevik.api.RequestMsgs.MapRequest;
import com.bratevik.api.RequestMsgs.SendMessageReq;

/**
 * Keeps no state besides the target reference, so each event is handled without regard to earlier
 * ones.
 */
public final class MediaEventDispatcher implements MediaEventListener {
	/**
	 * Target for every posted message, helper report and host request; in this class only the
	 * constructor assigns it.
	 */
	private MediaVideoImp videoImp = null;

	/**
	 * Null is accepted here; each callback checks for it instead.
	 */
	public MediaEventDispatcher(MediaVideoImp enclosing) {
		videoImp = enclosing;
	}

	@Override
	public final void onMediaEvent(int evtId, byte[] data) {
		// Checked before the payload is parsed, so with no target the bytes are never unmarshalled
		// and the event id is only logged.
		if (videoImp == null) {
			Logger.info(this, "[callBack] bug in func onMediaEvent %d", evtId);
			return;
		}

		// Event ids and message ids are separate numberings, so neither can be worked out from the
		// other: event 101 posts message 109, and event 100 posts message 108.
		switch (evtId) {
		case 101: {
			ReportProtocol.StreamStopReport report = new ReportProtocol.StreamStopReport();
			// Every case unmarshalls its report before reading any field; reading first would copy
			// whatever a newly constructed report holds.
			report.unmarshall(data);
			Logger.info(this, "[callBack] onNoVideoEvent %s", report.toString());
			StatsModels.TimedCounter mediaStats = new StatsModels.TimedCounter();
			// The model's field names don't match their contents here: timestamp carries the
			// stream id and count carries the stop reason.
			mediaStats.timestamp = report.streamId;
			mediaStats.count = report.reason;
			videoImp.sendMessage(109, mediaStats);
			break;
		}
		case 104: {
			ReportProtocol.LoginStatusReport report = new ReportProtocol.LoginStatusReport();
			report.unmarshall(data);

			Logger.info(this, "[callBack] onAudioLinkStatus %s", report.toString());
			StatsModels.SmallStats cliStats = new StatsModels.SmallStats();
			// Only the three known login states are mapped, to 0, 1 and 2; any other value leaves
			// v1 as the constructor set it.
			if (report.logined == ReportProtocol.loginStateZero) {
				cliStats.v1 = 0;
			} else if (report.logined == ReportProtocol.loginStateOne) {
				cliStats.v1 = 1;
			} else if (report.logined == ReportProtocol.loginStateTwo) {
				cliStats.v1 = 2;
			}
			// v2 holds the report's ip and flag holds its port.
			cliStats.v2 = report.ip;
			cliStats.flag = report.port;
			videoImp.sendMessage(201, cliStats);
			break;
		}
		case 116: {
			ReportProtocol.SidStateReport report = new ReportProtocol.SidStateReport();
			report.unmarshall(data);

			Logger.info(this, "[callBack] onAudioState %s", report.toString());

			// Arguments go positionally as sid, subSid and state.
			StatsModels.TripleStats sidStats = new StatsModels.TripleStats(
					report.sid, report.subSid, report.state);
			videoImp.sendMessage(205, sidStats);
			break;
		}
		case 105: {
			ReportProtocol.UidReport report = new ReportProtocol.UidReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onAudioStreamStarted %s", report.toString());
			// Events 105 and 106 share message 202 and differ only in the second argument: 1 here
			// and 2 for event 106.
			StatsModels.ResolutionStats uidStats = new StatsModels.ResolutionStats(report.uid, 1);
			videoImp.sendMessage(202, uidStats);
			break;
		}
		case 106: {
			ReportProtocol.UidStatusReport report = new ReportProtocol.UidStatusReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onAudioStreamStopped %s", report.toString());
			// The 2 is what tells the receiver of message 202 that this came from event 106 rather
			// than event 105.
			StatsModels.ResolutionStats uidStats = new StatsModels.ResolutionStats(report.uid, 2);
			videoImp.sendMessage(202, uidStats);
			break;
		}
		case 107: {
			ReportProtocol.VolumeReport report = new ReportProtocol.VolumeReport();
			report.unmarshall(data);

			// Posted without an info log line, as are events 102, 103 and 129.
			StatsModels.AudioLevelStats volStats = new StatsModels.AudioLevelStats(report.uid, report.volume);
			videoImp.sendMessage(204, volStats);
			break;
		}
		case 100: {
			ReportProtocol.StreamRateReport report = new ReportProtocol.StreamRateReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoMetaData %s", report.toString());
			StatsModels.TimedPairStats metaStats = new StatsModels.TimedPairStats();
			// timestamp holds the stream id, count holds the bit rate and total holds the frame
			// rate.
			metaStats.timestamp = report.streamId;
			metaStats.count = report.bitRate;
			metaStats.total = report.frameRate;
			videoImp.sendMessage(108, metaStats);
			break;
		}
		case 102: {
			ReportProtocol.VideoQualityReport report = new ReportProtocol.VideoQualityReport();
			report.unmarshall(data);
			StatsModels.VideoInfoStats infoStats = new StatsModels.VideoInfoStats();
			// Copied positionally: stream id, bit rate, frame rate, decode rate, width and height
			// go into first through sixth.
			infoStats.first = report.streamId;
			infoStats.second = report.bitRate;
			infoStats.third = report.frameRate;
			infoStats.fourth = report.decodeRate;
			infoStats.fifth = report.width;
			infoStats.sixth = report.height;
			videoImp.sendMessage(110, infoStats);
			break;
		}
		case 103: {
			ReportProtocol.PlayQualityReport report = new ReportProtocol.PlayQualityReport();
			report.unmarshall(data);
			StatsModels.VideoExtInfoStats extInfoStats = new StatsModels.VideoExtInfoStats();
			// Same positional layout as event 102, with the rate value, frame rate, and play, loss
			// and discard counts in second through sixth.
			extInfoStats.first = report.streamId;
			extInfoStats.second = report.rateValue;
			extInfoStats.third = report.frameRate;
			extInfoStats.fourth = report.playCnt;
			extInfoStats.fifth = report.lossCnt;
			extInfoStats.sixth = report.discardCnt;
			videoImp.sendMessage(111, extInfoStats);
			break;
		}
		case 128: {
			ReportProtocol.SimpleStatusReport report = new ReportProtocol.SimpleStatusReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoPublishStatus %s", report.toString());
			// Only the report's status is carried.
			StatsModels.SingleInt versionStats = new StatsModels.SingleInt(report.status);
			videoImp.sendMessage(113,
					versionStats);
			break;
		}
		case 108: {
			ReportProtocol.LoginReport report = new ReportProtocol.LoginReport();
			report.unmarshall(data);

			Logger.info(this, "[callBack] onVideoLinkStatus %s", report.toString());
			StatsModels.ShortStats linkStats = new StatsModels.ShortStats();
			// Same three-state mapping as event 104, but the state goes into v2 here, with the app
			// id in v1, the ip in v3 and the port in flag.
			if (report.logined == ReportProtocol.loginStateZero) {
				linkStats.v2 = 0;
			} else if (report.logined == ReportProtocol.loginStateOne) {
				linkStats.v2 = 1;
			} else if (report.logined == ReportProtocol.loginStateTwo) {
				linkStats.v2 = 2;
			}
			linkStats.v1 = report.appId;
			linkStats.v3 = report.ip;
			linkStats.flag = report.port;
			videoImp.sendMessage(101,
					linkStats);
			break;
		}
		case 117: {
			ReportProtocol.StateReport report = new ReportProtocol.StateReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoRenderStatus %s", report.toString());
			// Reduces the state to a flag: a state of 5 posts 1, and a state of 0 posts 0.
			StatsModels.CountStats renderStats = new StatsModels.CountStats(
					report.state != 0 ? 1 : 0);
			videoImp.sendMessage(103,
					renderStats);
			break;
		}
		case 113: {
			ReportProtocol.ModuleMsgReport report = new ReportProtocol.ModuleMsgReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onMediaToSignal %s", report.toString());
			// The sid is read once and used by the three SendMessageReq branches; the
			// SessionRequest branch does not use it.
			int sid = videoImp.getHost().getIpManager().getSid();
			// the module decides which signal request carries the payload
			if (report.module == 0) {
				videoImp.getHost().getIpManager()
						.sendRequest(new SendMessageReq(sid, "videoAlloc", report.msgId, report.payload));
			} else if (1 == report.module) {
				videoImp.getHost().getIpManager()
						.sendRequest(new SendMessageReq(sid, "mediaAlloc", report.msgId, report.payload));
			} else if (3 == report.module) {
				videoImp.getHost().getIpManager()
						.sendRequest(new SendMessageReq(sid, "mediaData", report.msgId, report.payload));
			} else if (2 == report.module) {
				// Module 2 goes through the token manager rather than the IP manager. A module
				// value outside 0 to 3 matches no branch, so the payload is dropped after the log
				// line.
				videoImp.getHost().getTokenManager()
						.sendRequest(new SessionRequest("stats", report.msgId, report.payload));
			}
			break;
		}
		case 120: {
			ReportProtocol.StreamGroupReport report = new ReportProtocol.StreamGroupReport();
			report.unmarshall(data);
			// Events 120 to 126 and 142 post no message; each passes its parsed report to its own
			// helper method and logs after reporting.
			videoImp.getHelper().reportVideoQuality(report);
			Logger.info(this, "[callBack] onStaticVideoQuality %s", report.toString());
			break;
		}
		case 121: {
			ReportProtocol.UidVecStaticsReport report = new ReportProtocol.UidVecStaticsReport();
			report.unmarshall(data);
			videoImp.getHelper().reportAudioQuality(report);
			Logger.info(this, "[callBack] onStaticAudioQuality %s", report.toString());
			break;
		}
		case 122: {
			ReportProtocol.MediaStaticsReport report = new ReportProtocol.MediaStaticsReport();
			report.unmarshall(data);
			videoImp.getHelper().reportFirstAudioPlay(report);
			Logger.info(this, "[callBack] onStaticFirstPlayQuality %s", report.toString());
			break;
		}
		case 123: {
			ReportProtocol.BaseStaticsReport report = new ReportProtocol.BaseStaticsReport();
			report.unmarshall(data);
			videoImp.getHelper().reportFirstVideoPlay(report);
			Logger.info(this, "[callBack] onStaticFirstVideoPlayQuality %s", report.toString());
			break;
		}
		case 124: {
			ReportProtocol.UploadStaticsReport report = new ReportProtocol.UploadStaticsReport();
			report.unmarshall(data);
			videoImp.getHelper().reportAudioUpload(report);
			Logger.info(this, "[callBack] onStaticAudioUploadQuality %s", report.toString());
			break;
		}
		case 125: {
			ReportProtocol.P2pStreamReport report = new ReportProtocol.P2pStreamReport();
			report.unmarshall(data);
			videoImp.getHelper().reportVideoUpload(report);
			Logger.info(this, "[callBack] onStaticVideoUploadQuality %s", report.toString());
			break;
		}
		case 126: {
			ReportProtocol.AudioStaticsReport report = new ReportProtocol.AudioStaticsReport();
			report.unmarshall(data);
			videoImp.getHelper().reportFiveMinKpi(report);
			Logger.info(this, "[callBack] onStatic5minKpiQuality %s", report.toString());
			break;
		}
		case 142: {
			ReportProtocol.UidStatMapReport report = new ReportProtocol.UidStatMapReport();
			report.unmarshall(data);
			videoImp.getHelper().reportP2pMobile(report);
			Logger.info(this, "[callBack] onStaticVideoMobP2p %s", report.toString());
			break;
		}
		case 112: {
			ReportProtocol.VideoFlagReport report = new ReportProtocol.VideoFlagReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoLiveNotify %s", report.toString());
			StatsModels.TripleValueStats videoStats = new StatsModels.TripleValueStats(
					report.appId, report.subSid, report.hasVideo);
			videoImp.sendMessage(105,
					videoStats);

			// After message 105 is posted, the flag also goes out as a MapRequest. It uses the IP
			// manager's sid and the report's subSid, with entry key 0 set to hasVideo.
			int sid = videoImp.getHost().getIpManager().getSid();
			MapRequest req = new MapRequest(sid, report.subSid);
			req.entries.put(0, report.hasVideo);
			videoImp.getHost().getIpManager().sendRequest(req);
			break;
		}
		case 140: {
			ReportProtocol.UserStatusReport report = new ReportProtocol.UserStatusReport();
			report.unmarshall(data);

			Logger.info(this, "[callBack] onFlvHttpStatus %s", report.toString());
			// uid, extra1, extra2 and status go in positionally.
			StatsModels.QuadStats httpStats = new StatsModels.QuadStats(
					report.uid, report.extra1, report.extra2, report.status);
			videoImp.sendMessage(116,
					httpStats);
			break;
		}
		case 115: {
			ReportProtocol.CodeRateReport report = new ReportProtocol.CodeRateReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoCodeRateChanged %s", report.toString());
			// Arguments are the app id, result and code rate, in that order.
			StatsModels.TrafficStats configStats = new StatsModels.TrafficStats(
					report.appId, report.result, report.codeRate);
			videoImp.sendMessage(107,
					configStats);
			break;
		}
		case 114: {
			ReportProtocol.CodeRateListReport report = new ReportProtocol.CodeRateListReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoCodeRateLevels %s", report.toString());
			// Carries the app id together with the report's code rate list.
			StatsModels.ListStats listStats = new StatsModels.ListStats(report.appId, report.codeRateList);
			videoImp.sendMessage(106,
					listStats);
			break;
		}
		case 119: {
			ReportProtocol.RecvRangeReport report = new ReportProtocol.RecvRangeReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoCodeRateLevelSuggest %s", report.toString());
			// App id, receive count, receive range, rtt and result go in positionally.
			StatsModels.FiveFieldStats videoStats1 = new StatsModels.FiveFieldStats(
					report.appId, report.recvNum, report.recvRange, report.rtt, report.result);

			videoImp.sendMessage(112,
					videoStats1);
			break;
		}
		case 143: {
			ReportProtocol.UserStreamInfo report = new ReportProtocol.UserStreamInfo();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onAnchorBroadcastData %s", report.toString());
			StatsModels.AnchorStats anchorStats = new StatsModels.AnchorStats();
			// count holds the uid, startTime holds the user group id and endTime holds the stream
			// id. The report's two maps are assigned by reference, so the message shares them with
			// the report.
			anchorStats.count = report.uid;
			anchorStats.startTime = report.userGroupId;
			anchorStats.endTime = report.streamId;
			anchorStats.extraMap = report.numberMap;
			anchorStats.anchorMap = report.stringMap;
			videoImp.sendMessage(115,
					anchorStats);
			break;
		}
		case 129: {
			ReportProtocol.NetworkQualityReport report = new ReportProtocol.NetworkQualityReport();
			report.unmarshall(data);
			// Loss rate first, rtt second.
			StatsModels.IntPair audioStats = new StatsModels.IntPair(report.lossRate, report.rtt);
			videoImp.sendMessage(114,
					audioStats);
			break;
		}
		case 118: {
			ReportProtocol.GroupStreamReq report = new ReportProtocol.GroupStreamReq();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoStreamStarted %s", report.toString());
			// Events 109, 118 and 110 all post message 102 as ExtendedStats and are told apart by
			// v2, which is 1, 2 and 3 respectively.
			StatsModels.ExtendedStats linkStats = new StatsModels.ExtendedStats();
			linkStats.first = report.groupId;
			linkStats.second = report.streamId;
			linkStats.v2 = 2;
			videoImp.sendMessage(102,
					linkStats);
			// Unlike event 112, both sid and subSid come from the IP manager here, and the request
			// sets entry key 1 to 1.
			int sid = videoImp.getHost().getIpManager().getSid();
			int subSid = videoImp.getHost().getIpManager().getSubSid();
			MapRequest req = new MapRequest(sid, subSid);
			req.entries.put(1, 1);
			videoImp.getHost().getIpManager().sendRequest(req);
			break;
		}
		case 111: {
			ReportProtocol.PlrReport report = new ReportProtocol.PlrReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoDLLossRate %s", report.toString());
			// loss rate arrives scaled by 10000
			float plr = (float) ((double) report.plr / 10000.0);
			StatsModels.FloatStats plrStats = new StatsModels.FloatStats(report.appId, report.uid, plr);
			videoImp.sendMessage(104, plrStats);
			break;
		}
		case 109: {
			ReportProtocol.PublishStreamReport report = new ReportProtocol.PublishStreamReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoStreamArrived %s", report.toString());
			// Of the three message-102 cases, only this one fills v1, v3, v4 and v5; the others
			// leave those fields as constructed.
			StatsModels.ExtendedStats linkStats = new StatsModels.ExtendedStats();
			linkStats.v1 = report.publishId;
			linkStats.v2 = 1;
			linkStats.v3 = report.streamFlag;
			linkStats.first = report.userGroupId;
			linkStats.second = report.streamId;
			linkStats.v4 = report.reserve1;
			linkStats.v5 = report.reserve2;
			videoImp.sendMessage(102,
					linkStats);
			break;
		}
		case 110: {
			ReportProtocol.UserGroupStreamReq report = new ReportProtocol.UserGroupStreamReq();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoStreamClosed %s", report.toString());
			// v2 of 3 marks the event-110 case on message 102.
			StatsModels.ExtendedStats linkStats = new StatsModels.ExtendedStats();
			linkStats.first = report.userGroupId;
			linkStats.second = report.streamId;
			linkStats.v2 = 3;
			videoImp.sendMessage(102,
					linkStats);
			break;
		}
		case 130: {
			ReportProtocol.TypedStreamReport report = new ReportProtocol.TypedStreamReport();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onVideoDecoderInfo %s", report.toString());
			// first holds the user group id, second holds the stream id and count holds the
			// report's type.
			StatsModels.LongPairStats audioLinkStats = new StatsModels.LongPairStats();
			audioLinkStats.first = report.userGroupId;
			audioLinkStats.second = report.streamId;
			audioLinkStats.count = report.type;
			videoImp.sendMessage(118,
					audioLinkStats);
			break;
		}
		case 127: {
			ReportProtocol.SidSubsidStateReport report = new ReportProtocol.SidSubsidStateReport();
			report.unmarshall(data);

			Logger.info(this, "[callBack] onMediaSdkReadyEvent %s", report.toString());
			// sid, subsid and state go into v1, v2 and v3 under message 301.
			StatsModels.MiscStats audioLinkStats = new StatsModels.MiscStats();
			audioLinkStats.v1 = report.sid;
			audioLinkStats.v2 = report.subsid;
			audioLinkStats.v3 = report.state;
			videoImp.sendMessage(301,
					audioLinkStats);
			break;
		}
		case 144:  {
			ReportProtocol.AppConfigRsp report = new ReportProtocol.AppConfigRsp();
			report.unmarshall(data);
			Logger.info(this, "[callBack] onPreSecVideoP2PStat %s", report.toString());
			// count holds the app id and values holds the report's value map.
			StatsModels.MetaMap pstAppConfStats = new StatsModels.MetaMap();
			pstAppConfStats.count = report.appId;
			pstAppConfStats.values = report.appValueMap;
			videoImp.sendMessage(117,
					pstAppConfStats);
			break;
		}
		default:
			// Unknown ids are logged and dropped; nothing is posted.
			Logger.info(this, "[callBack] bug! no handler for mediaevent %d", evtId);
		}
	}

	/**
	 * Posts message 206 with an empty model, so the target learns only that playback finished.
	 */
	@Override
	public final void onPlayFinished() {
		if (videoImp == null) {
			Logger.debug(this, "[callBack] bug in func onPlayFinished");
			return;
		}
		Logger.debug(this, "[callBack] onPlayFinished ");
		StatsModels.EmptyStats videoStats = new StatsModels.EmptyStats();
		videoImp.sendMessage(206, videoStats);
	}
}
