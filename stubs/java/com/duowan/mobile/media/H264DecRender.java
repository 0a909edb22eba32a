package com.duowan.mobile.media;

import android.view.Surface;

import com.duowan.mobile.mediaproxy.PlayNotify;

/**
 * Stand-in for the media SDK's hardware H.264 decoder that renders onto a view's surface. There is
 * no decoder here, so none is available to pick; a player made anyway counts a frame pushed
 * before its configuration is done as undecoded, and takes any later frame as drawn.
 */
public class H264DecRender {
	private static int noFrameCnt;
	private final PlayNotify playNotify;
	private boolean needConfig = true;

	public H264DecRender(Surface surface, PlayNotify playNotify, int width, int height,
			String cacheDir) {
		this.playNotify = playNotify;
		synchronized (H264DecRender.class) {
			noFrameCnt = 0;
		}
	}

	public static boolean IsAvailable() {
		return false;
	}

	/** Frames pushed but not decoded since the last player was made. */
	public static synchronized int getNoFrameCnt() {
		return noFrameCnt;
	}

	public synchronized void reset(int width, int height) {
		needConfig = true;
	}

	public synchronized boolean IsNeedConfig() {
		return needConfig;
	}

	public synchronized void ConfigDone() {
		needConfig = false;
	}

	public long PushFrame(byte[] frame, long frameId, boolean hasKeyFrame) {
		if (IsNeedConfig()) {
			countUndecoded();
			return -1;
		}
		if (playNotify != null) {
			playNotify.DrawNotify();
		}
		return frameId;
	}

	private static synchronized void countUndecoded() {
		noFrameCnt++;
	}

	public void release() {
	}
}
