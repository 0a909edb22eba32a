/*
 * Runnable that passes a WAN address and port, both as ints, to the channel session's
 * updateLbsWanIp, or logs at debug level when no session exists at run time.
 */
package com.c.stats;

import com.duowan.mobile.utils.LogUtil;

final class UpdateLbsWanIpTask implements Runnable {
	final MediaVideoImp owner;
	final int wanIp;
	final int wanPort;

	UpdateLbsWanIpTask(MediaVideoImp owner, int wanIp, int wanPort) {
		this.owner = owner;
		this.wanIp = wanIp;
		this.wanPort = wanPort;
	}

	@Override
	public final void run() {
		if (owner.channelSession != null) {
			owner.channelSession.updateLbsWanIp(wanIp, wanPort);
		} else {
			LogUtil.debug(this, "[call] MediaVideoImp.onLoginWanIp mChannelSession is null");
		}
	}
}
