/*
 * Runnable that tells the owner's channel session the service link is connected, or logs at debug
 * level when no session exists at run time.
 */
package com.c.stats;

import com.duowan.mobile.utils.LogUtil;

final class ServiceLinkConnectedTask implements Runnable {
	final MediaVideoImp owner;

	ServiceLinkConnectedTask(MediaVideoImp owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.channelSession != null) {
			owner.channelSession.onServiceLinkConnected();
		} else {
			LogUtil.debug(this, "[call] MediaVideoImp.onServiceLinkConnected mChannelSession is null");
		}
	}
}
