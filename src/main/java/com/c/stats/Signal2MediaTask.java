/*
 * Runnable that forwards a payload response's code and payload to the channel session's
 * signal2Media, or logs at debug level when no session exists at run time.
 */
package com.c.stats;

import com.duowan.mobile.utils.LogUtil;
import com.bratevik.api.Messages.PayloadRes;

final class Signal2MediaTask implements Runnable {
	final MediaVideoImp owner;
	final PayloadRes protoPacket;

	Signal2MediaTask(MediaVideoImp owner, PayloadRes protoPacket) {
		this.owner = owner;
		this.protoPacket = protoPacket;
	}

	@Override
	public final void run() {
		if (owner.channelSession != null) {
			owner.channelSession.signal2Media(protoPacket.code, protoPacket.payload);
		} else {
			LogUtil.debug(this, "[call] MediaVideoImp.onSessProtoPacket mChannelSession is null");
		}
	}
}
