/*
 * Runnable that passes one metadata map, held by reference, to the channel session when it runs,
 * and only logs when no session exists.
 */
package com.c.stats;

import com.duowan.mobile.utils.LogUtil;

import java.util.Map;

final class SetExtraMetaDataTask implements Runnable {
	final MediaVideoImp owner;
	final Map metaData;

	SetExtraMetaDataTask(MediaVideoImp owner, Map metaData) {
		this.owner = owner;
		this.metaData = metaData;
	}

	@Override
	public final void run() {
		if (owner.channelSession != null) {
			owner.channelSession.setExtraMetaData(metaData);
		} else {
			LogUtil.debug(this, "[call] MediaVideoImp.setExtraMetaData mChannelSession is null");
		}
	}
}
