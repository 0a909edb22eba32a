package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;

public class VoiceRecordModel extends Model {

	private boolean canceled = false;

	@Override
	public void init(Application application, Handler handler) {
		super.init(application, handler);
	}

	@Override
	public void clear() {

	}

	@Override
	public void unInit() {

	}

	public void startRecord() {
	}

	public void stopRecord() {
	}

	/**
	 * Only sets the flag. Nothing in this class resets it to false.
	 */
	public void cancelRecord() {
		canceled = true;

	}

	public void startPlay(String voicePath) {
	}

}
