package com.c.stats;

import com.duowan.mobile.utils.LogUtil;

/**
 * Unprepares the session and drops the headset receiver regardless of the result. With no session,
 * neither happens.
 */
final class UnprepareTask implements Runnable {
	final MediaVideoImp owner;

	UnprepareTask(MediaVideoImp owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.channelSession != null) {
			boolean result = owner.channelSession.Unprepare();
			LogUtil.debug(this, "unprepare result %b", Boolean.valueOf(result));
			owner.unregisterHeadsetReceiver();
		} else {
			LogUtil.debug(this, "[call] MediaVideoImp.unprepare mChannelSession is null");
		}
	}
}
