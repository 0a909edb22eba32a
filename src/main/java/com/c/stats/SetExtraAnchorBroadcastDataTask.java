/*
 * Runnable that passes two maps of anchor broadcast data to the channel session, or logs and drops
 * them when no session exists at run time.
 */
package com.c.stats;

import com.duowan.mobile.utils.LogUtil;

import java.util.Map;

final class SetExtraAnchorBroadcastDataTask implements Runnable {
	final MediaVideoImp owner;
	/**
	 * Both maps are kept by reference, so changes made to them before the task runs reach the
	 * session.
	 */
	final Map anchorData;
	final Map extraData;

	SetExtraAnchorBroadcastDataTask(MediaVideoImp owner, Map anchorData, Map extraData) {
		this.owner = owner;
		this.anchorData = anchorData;
		this.extraData = extraData;
	}

	@Override
	public final void run() {
		if (owner.channelSession != null) {
			owner.channelSession.setExtraAnchorBroadcastData(anchorData, extraData);
		} else {
			LogUtil.debug(this, "[call] MediaVideoImp.setExtraAnchorBroadcastData mChannelSession is null");
		}
	}
}
