package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the media SDK's native engine entry point. It hands out the one channel session,
 * reporting on the handler given first; going to the background or foreground changes nothing
 * here, and uninitialize unprepares the session and drops it.
 */
public class MediaInterface {
	private ChannelSession session;

	public void initialize(Context context, byte[] dynamicKey) {
	}

	public synchronized ChannelSession getChannelSession(Handler handler) {
		if (session == null) {
			session = new ChannelSession(handler);
		}
		return session;
	}

	public void handleAppBackgroundEvent() {
	}

	public void handleAppForegroundEvent() {
	}

	public synchronized void uninitialize() {
		if (session != null) {
			session.Unprepare();
			session = null;
		}
	}
}
