package com.duowan.mobile.media;

import android.os.Handler;
import android.os.Looper;

import com.c.stats.MediaEventListener;

/**
 * Stand-in for the media SDK's player of recorded voice files. There is no speaker here, so a
 * file plays in no time: the end is reported to the callback on the main thread as soon as it
 * runs next, unless playback was stopped before.
 */
public class FilePlayer {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MediaEventListener callback;
	private boolean playing;

	public FilePlayer(long context) {
	}

	public synchronized void setChannelSessionCallback(MediaEventListener callback) {
		this.callback = callback;
	}

	public synchronized void startPlayback(String path) {
		playing = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	public synchronized void stopPlayback() {
		playing = false;
	}

	private void finish() {
		MediaEventListener listener;
		synchronized (this) {
			if (!playing) {
				return;
			}
			playing = false;
			listener = callback;
		}
		if (listener != null) {
			listener.onPlayFinished();
		}
	}
}
