package com.duowan.mobile.mediaproxy;

import android.os.Handler;
import android.os.SystemClock;

import com.bratevik.base.Marshallable;
import com.c.stats.LiveLinkListener;
import com.c.stats.MediaEventListener;
import com.c.stats.PacketBuffer;
import com.duowan.mobile.watermark.WaterMarkListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Stand-in for the media SDK's channel session, the native engine that carries a channel's voice
 * and video. There is no engine, network or device here: the session keeps the state it is told
 * (prepared, mic open, channel voice, loudspeaker, open video streams, attached views, settings)
 * and reports what follows from it to the registered MediaEventListener, on the handler it was
 * made for, in the layouts that com.c.stats.ReportProtocol reads: the audio and video links (104,
 * 108) come up on prepare and go down on Unprepare, the own audio stream starts and stops (105,
 * 106) with the mic, and an opened or closed video stream is reported started or closed (118,
 * 110). Encoding, decoding, pushing media and live broadcasting are accepted and do nothing.
 */
public class ChannelSession {
	private final Handler handler;
	private MediaEventListener callback;
	private boolean prepared;
	private boolean micOpened;
	private boolean voiceEnabled = true;
	private boolean loudspeaker;
	private int uid;
	private final Set<String> openStreams = new HashSet<String>();
	private final Set<Object> views = new HashSet<Object>();
	private final Map<Integer, Integer> commonConfig = new HashMap<Integer, Integer>();

	public ChannelSession(Handler handler) {
		this.handler = handler;
	}

	public static long getTickCountLong() {
		return SystemClock.uptimeMillis();
	}

	public int getTickCount() {
		return (int) getTickCountLong();
	}

	public synchronized void setChannelSessionCallback(MediaEventListener callback) {
		this.callback = callback;
	}

	public synchronized boolean prepare(int uid, int sid, int subSid, byte[] cookie, int wanIp,
			int isp, int networkType) {
		this.uid = uid;
		prepared = true;
		reportLinks(1, wanIp);
		return true;
	}

	public synchronized boolean Unprepare() {
		if (!prepared) {
			return false;
		}
		prepared = false;
		micOpened = false;
		openStreams.clear();
		reportLinks(0, 0);
		return true;
	}

	public synchronized boolean isPrepared() {
		return prepared;
	}

	public synchronized boolean openMicphone() {
		if (!prepared) {
			return false;
		}
		micOpened = true;
		Marshallable report = new Marshallable();
		report.pushInt(uid);
		report(105, report);
		return true;
	}

	public synchronized boolean closeMicphone() {
		if (!micOpened) {
			return false;
		}
		micOpened = false;
		Marshallable report = new Marshallable();
		report.pushInt(uid);
		report(106, report);
		return true;
	}

	public synchronized boolean isMicphoneOpened() {
		return micOpened;
	}

	public synchronized boolean switchChannelVoice(boolean enable) {
		voiceEnabled = enable;
		return true;
	}

	public synchronized boolean isChannelVoiceEnabled() {
		return voiceEnabled;
	}

	public synchronized boolean setLoudspeakerStatus(boolean enable) {
		loudspeaker = enable;
		return true;
	}

	public synchronized boolean getLoudspeakerStatus() {
		return loudspeaker;
	}

	public synchronized boolean openVideoStream(long userGroupId, long streamId) {
		if (!prepared || !openStreams.add(userGroupId + ":" + streamId)) {
			return false;
		}
		reportStream(118, userGroupId, streamId);
		return true;
	}

	public synchronized boolean closeVideoStream(long userGroupId, long streamId) {
		if (!openStreams.remove(userGroupId + ":" + streamId)) {
			return false;
		}
		reportStream(110, userGroupId, streamId);
		return true;
	}

	public synchronized boolean addVideoView(YVideoView view) {
		return views.add(view);
	}

	public synchronized boolean removeVideoView(YVideoView view) {
		return views.remove(view);
	}

	public synchronized void addRenderFrameBuffer(RenderFrameBuffer buffer) {
		views.add(buffer);
	}

	public synchronized void removeRenderFrameBuffer(RenderFrameBuffer buffer) {
		views.remove(buffer);
	}

	public synchronized void setCommonConfig(int key, int value) {
		commonConfig.put(key, value);
	}

	/** -1 for a key that was never set. */
	public synchronized int getCommonConfig(int key) {
		Integer value = commonConfig.get(key);
		return value != null ? value : -1;
	}

	public boolean switchSubChannel(int subSid, int topSid) {
		return prepared;
	}

	public boolean switchCamera(int cameraId) {
		return false;
	}

	public boolean setCameraTorchMode(int torchMode) {
		return false;
	}

	public boolean setVideoWaterMark(byte[] data, int width, int height) {
		return data != null;
	}

	public boolean setVideoWaterMarkWithOrigin(byte[] data, int width, int height, int x, int y,
			WaterMarkListener listener) {
		return data != null;
	}

	public void setVideoConfig(int width, int height, int fps) {
	}

	public void setAudioConfig(int sampleRate, int channels) {
	}

	public void signal2Media(int code, byte[] payload) {
	}

	public void onProtoLinkConnected(int wanIp) {
	}

	public void onServiceLinkConnected() {
	}

	public void onServiceType(int serviceType) {
	}

	public void onNetworkStateChange(int networkType) {
	}

	public void updateLbsWanIp(int wanIp, int isp) {
	}

	public void updateWifiInfo(int rssi) {
	}

	public void changeCodeRate(int codeRate, int appId) {
	}

	public void onCatchError(String where, Throwable error) {
	}

	public void notifyPlayStatus(long startTime, long playedCount, int status) {
	}

	public void setExtraMetaData(Map metaData) {
	}

	public void setExtraAnchorBroadcastData(Map anchorData, Map extraData) {
	}

	public void setVideoLiveCallback(LiveLinkListener callback) {
	}

	public void setGPUImageFilter(GPUImageFilter filter) {
	}

	public void switchGpuRender(boolean enable) {
	}

	public void encodedAudioLiveStart(int sampleRate, int channels) {
	}

	public void encodedAudioLiveStop() {
	}

	public void pushEncodedAudioData(byte[] data, int offset, int length, int timestamp) {
	}

	public void pushPcmAudioData(byte[] data, int offset, int length, int timestamp) {
	}

	public void PushOuterAudioData(byte[] data, int offset, int length, int sampleRate) {
	}

	public void encodedVideoLiveStart(int appId, int subAppId, int format) {
	}

	public void encodedVideoLiveStop(int appId) {
	}

	public void pushEncodedVideoData(PacketBuffer data) {
	}

	public boolean videoLivePrepare(Object liveContext, int quality) {
		return false;
	}

	public boolean videoLivePrepareCustom(Object liveContext, int width, int height, int bitrate,
			int fps, int keyFrameInterval) {
		return false;
	}

	public boolean videoLiveStart(int appId) {
		return false;
	}

	public boolean videoLiveStop(int appId) {
		return false;
	}

	public boolean videoLiveClose() {
		return false;
	}

	public boolean setFlvParam(int streamId, int width, int height, int bitrate, String url,
			int flags, int format) {
		return false;
	}

	public void startVideoServerRecord(int recordType, String recordPath) {
	}

	public void stopVideoServerRecord(int recordType) {
	}

	/** Nothing is sent, so no bit rate or frame rate is measured. */
	public int getActuallyBitrate() {
		return 0;
	}

	public int getActuallyFps() {
		return 0;
	}

	/** The audio link (104) and the video link (108, appId 0), with the login state. */
	private void reportLinks(int state, int ip) {
		Marshallable audio = new Marshallable();
		audio.pushInt(state);
		audio.pushInt(ip);
		audio.pushShort((short) 0);
		report(104, audio);
		Marshallable video = new Marshallable();
		video.pushInt(0);
		video.pushInt(state);
		video.pushInt(ip);
		video.pushShort((short) 0);
		report(108, video);
	}

	private void reportStream(int eventId, long userGroupId, long streamId) {
		Marshallable report = new Marshallable();
		report.pushInt64(userGroupId);
		report.pushInt64(streamId);
		report(eventId, report);
	}

	private void report(final int eventId, Marshallable report) {
		final MediaEventListener listener = callback;
		final byte[] data = report.marshall();
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onMediaEvent(eventId, data);
				}
			});
		}
	}
}
