/*
 * Runnable that stops encoded audio live on the channel session, logging at debug level both when
 * it stops and when no session exists.
 */
package com.c.stats;

import com.duowan.mobile.utils.LogUtil;

final class StopEncodedAudioLiveTask implements Runnable {
	final MediaVideoImp owner;

	StopEncodedAudioLiveTask(MediaVideoImp owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.channelSession != null) {
			LogUtil.debug(this, "[call] MediaVideoImp.stopEncodedAudioLive");
			owner.channelSession.encodedAudioLiveStop();
		} else {
			LogUtil.debug(this, "[call] MediaVideoImp.stopEncodedAudioLive mChannelSession is null");
		}
	}
}
