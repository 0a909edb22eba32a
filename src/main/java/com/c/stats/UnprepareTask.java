package com.c.stats;

import com.duowan.mobile.utils.LogUtil;

/**
 * Unprepares the session and runs afterUnprepare regardless of the result. With no session,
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
			MediaVideoImp.afterUnprepare(owner);
		} else {
			LogUtil.debug(this, "[call] MediaVideoImp.unprepare mChannelSession is null");
		}
	}
}
