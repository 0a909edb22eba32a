package com.c.stats;

import com.duowan.mobile.utils.LogUtil;

/**
 * Prepares the session with the stored parameters, then marks the reporter ready and registers the
 * headset receiver.
 */
final class PrepareTask implements Runnable {
	final MediaVideoImp owner;
	final int channelId;
	final int sampleRate;
	final int channels;
	final byte[] config;
	final int param5;
	final int param6;
	final int param7;

	PrepareTask(MediaVideoImp owner, int channelId, int sampleRate, int channels, byte[] config, int param5, int param6, int param7) {
		this.owner = owner;
		this.channelId = channelId;
		this.sampleRate = sampleRate;
		this.channels = channels;
		this.config = config;
		this.param5 = param5;
		this.param6 = param6;
		this.param7 = param7;
	}

	@Override
	public final void run() {
		if (owner.channelSession != null) {
			boolean result = owner.channelSession.prepare(channelId, sampleRate, channels, config, param5, param6, param7);
			// Ready is marked and the receiver registered whatever prepare returned, so a failed prepare
			// still moves error codes past 3004.
			owner.stateReporter.markReady();
			LogUtil.info(this, "[call] prepare result %b", Boolean.valueOf(result));
			owner.registerHeadsetReceiver();
		} else {
			LogUtil.debug(this, "[call] MediaVideoImp.prepare mChannelSession is null");
		}
	}
}
