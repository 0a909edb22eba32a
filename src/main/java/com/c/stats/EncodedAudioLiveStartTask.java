/*
 * Runnable that forwards a stored sample rate and channel count to the owner's channel session to
 * start encoded audio live, and only logs when the session is null.
 */
package com.c.stats;

import com.duowan.mobile.utils.LogUtil;

final class EncodedAudioLiveStartTask implements Runnable {
	final MediaVideoImp owner;
	final int encodedSampleRate;
	final int encodedChannels;

	EncodedAudioLiveStartTask(MediaVideoImp owner, int encodedSampleRate, int encodedChannels) {
		this.owner = owner;
		this.encodedSampleRate = encodedSampleRate;
		this.encodedChannels = encodedChannels;
	}

	@Override
	public final void run() {
		// The session is read when the task runs, not when it is built.
		if (owner.channelSession != null) {
			LogUtil.info(this, "[call] MediaVideoImp startEncodedAudioLive %d,%d ", Integer.valueOf(encodedSampleRate), Integer.valueOf(encodedChannels));
			owner.channelSession.encodedAudioLiveStart(encodedSampleRate, encodedChannels);
		} else {
			LogUtil.debug(this, "[call] MediaVideoImp.startEncodedAudioLive mChannelSession is null");
		}
	}
}
