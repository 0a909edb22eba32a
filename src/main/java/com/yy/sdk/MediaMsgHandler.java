/*
 * Android Handler that dispatches media notifications from its looper by message code. Only codes
 * 101 and 102 (video link and stream details) and 203 (microphone state) lead to any action; every
 * other listed or unknown code does nothing. A static handler on the main looper lets work be
 * moved onto the main thread.
 */
package com.yy.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.c.stats.StatsModels;

public class MediaMsgHandler extends Handler {
	/**
	 * Static, so all instances share one handler tied to the main looper; anything posted to it
	 * runs on the main thread whatever looper this handler uses.
	 */
	private static final Handler gMainHandler = new Handler(Looper.getMainLooper());
	
	@Override
	public void handleMessage(Message msg) {
		// msg.obj must match each case's expected type: 101 needs ShortStats and 102 needs
		// ExtendedStats, or the cast in the handler throws ClassCastException.
		switch (msg.what) {
		case 101:
			this.onVideoLinkInfoNotity(msg.obj);
			break;
		case 102:
			this.onVideoStreamInfoNotify(msg.obj);
			break;
		case 103:
			break;
		case 104:
			break;
		case 105:
			break;
		case 106:
			break;
		case 107:
			break;
		case 108:
			break;
		case 109:
			break;
		case 110:
			break;
		case 111:
			break;
		case 112:
			break;
		case 201:
			break;
		case 202:
			break;
		case 203:
			this.onMicStateInfoNotify(msg.obj);
			break;
		case 204:
			break;
		case 205:
			break;
		case 206:
			break;
		default:
			break;
		}
		
	}
	
	private void onVideoLinkInfoNotity(Object msg) {
		StatsModels.ShortStats params = (StatsModels.ShortStats) msg;
		// Joins the four fields with colons, e.g. v1=1, v2=2, v3=3, flag=0 gives
		// "onVideoLinkInfoNotity=1:2:3:0".
		String log = String.format("onVideoLinkInfoNotity=%d:%d:%d:%d", 
				params.v1, params.v2, params.v3, params.flag);
	}
	
	private void onVideoStreamInfoNotify(Object msg) {
		StatsModels.ExtendedStats params = (StatsModels.ExtendedStats) msg;
		
		// The first value of the extended stats is read as the channel id.
		int chid = params.v1;
		
		String log = String.format("onVideoStreamInfoNotify=%d:%d:%d:%d:%d", 
				params.v1, params.v2, params.v3, params.first, params.second);
	}
	
	private void onVideoStreamArrive(StatsModels.ExtendedStats msg) {
	}
	
	private void onVideoStreamStop(StatsModels.ExtendedStats msg) {
	}
	
	private void onVideoCodeRateNotify(Object msg) {
	}
	
	private void onVideoCodeRateChange(Object msg) {
	}
	
	private void onFpsNotify(Object msg) {
	}
	
	private void onNoVideoNotify(Object msg) {
	}
	
	private void onDecodeSlowNotify(Object msg) {
	}
	
	private void onVideoFrameLossNotify(Object msg) {
	}
	
	private void onVideoCodeRateLevelSuggest(Object msg) {
	}
	
	private void onVideoliveBroadcastNotify(Object msg) {
	}
	
	private void onVideoRenderInfoNotify(Object msg) {
	}
	
	private void onVideoDownlinkPlrNotify(Object msg) {
	}
	
	private void onAudioLinkInfoNotity(Object msg) {
	}
	
	private void onAudioSpeakerInfoNotity(Object msg) {
	}
	
	private void onMicStateInfoNotify(Object msg) {
		class _InnerRunnable implements Runnable {
			@Override
			public void run() {
				
			}
		};
		
		// Moves handling from this handler's thread to the main thread; the posted runnable's run
		// body is empty.
		gMainHandler.post(new _InnerRunnable());
	}
	
	private void onAudioStreamVolume(Object msg) {
	}

	private void onChannelAudioStateNotify(Object msg) {
	}
	
	private void onPlayAudioStateNotify(Object msg) {
	}

}
