package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;

import com.duowan.mobile.utils.FileUtils;
import com.yy.a.appmodel.notification.callback.VoiceMessageCallback;
import com.yy.a.appmodel.util.YYFileUtils;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.AudioProxy;
import com.yy.sdk.callback.AudioProxyCallback;

import java.io.File;

/**
 * Records voice messages with the SDK's recorder into the IM voice folder. When the recorder
 * reports the recording stopped, it is reported canceled, too short (under a second, the file
 * dropped) or finished with its file.
 */
public class VoiceRecordModel extends Model implements AudioProxyCallback.AudioRecorder {

	private static final int MAX_RECORD_MS = 60 * 1000;
	private static final int MIN_RECORD_MS = 1000;

	private boolean canceled = false;
	private boolean recording;
	private int recordedMs;

	@Override
	public void init(Application application, Handler handler) {
		super.init(application, handler);
		DoctorCallbackRegistry.INSTANCE.register(this);
	}

	@Override
	public void clear() {

	}

	@Override
	public void unInit() {
		DoctorCallbackRegistry.INSTANCE.unregister(this);
	}

	public void startRecord() {
		String dir = YYFileUtils.getYYImVoiceDir();
		FileUtils.createDir(dir);
		canceled = false;
		recording = AudioProxy.startRecorder(dir + System.currentTimeMillis() + YYFileUtils.SPEEX_EXT, MAX_RECORD_MS);
		if (recording) {
			DoctorCallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class).onRecordingStarted();
		}
	}

	/**
	 * The length is read before the recorder stops; the recorder then reports the file.
	 */
	public void stopRecord() {
		if (recording) {
			recording = false;
			recordedMs = AudioProxy.recordedDurationMs();
			AudioProxy.stopRecorder();
		}
	}

	/**
	 * Sets the flag that the stop report reads; startRecord clears it.
	 */
	public void cancelRecord() {
		canceled = true;
		stopRecord();
	}

	/** The length of the last recording, as the recorder had it when it stopped. */
	public int getRecordedMs() {
		return recordedMs;
	}

	public void startPlay(String voicePath) {
	}

	@Override
	public void onAudioRecorderProgressRecorded(int msRecorded, float voiceLevel) {
	}

	@Override
	public void onAudioRecorderStopped(String path) {
		// A recorder that stopped by itself, at its limit, was not stopped through stopRecord, so
		// its length is read here.
		if (recording) {
			recording = false;
			recordedMs = AudioProxy.recordedDurationMs();
		}
		VoiceMessageCallback.VoiceRecord callback = DoctorCallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class);
		if (canceled || recordedMs < MIN_RECORD_MS) {
			new File(path).delete();
			if (canceled) {
				callback.onRecordCanceled();
			} else {
				callback.onFailedForTooShort();
			}
		} else {
			callback.onRecordingFinished(path);
		}
	}

}
