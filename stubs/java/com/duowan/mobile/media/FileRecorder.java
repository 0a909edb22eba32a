package com.duowan.mobile.media;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the media SDK's voice recorder. There is no microphone here: a recording makes an
 * empty file at the path, and stopping it reports the stop (event 2) to the listener.
 */
public class FileRecorder {
	public static final int EVENT_STOPPED = 2;

	public interface IRecordLocalFileListener {
		public void onVolumeUpdate(int volume);

		public void onRecordEvent(int what, int arg1, int arg2, String path);

		public void onError(int error);
	}

	private IRecordLocalFileListener listener;
	private String path;

	public synchronized void startRecordToFile(int format, String path,
			IRecordLocalFileListener listener) {
		this.listener = listener;
		this.path = path;
		try {
			new File(path).createNewFile();
		} catch (IOException e) {
			if (listener != null) {
				listener.onError(1);
			}
		}
	}

	public void stopRecordToFile(String path) {
		IRecordLocalFileListener stopped;
		synchronized (this) {
			if (!path.equals(this.path)) {
				return;
			}
			stopped = listener;
			this.path = null;
			listener = null;
		}
		if (stopped != null) {
			stopped.onRecordEvent(EVENT_STOPPED, 0, 0, path);
		}
	}
}
