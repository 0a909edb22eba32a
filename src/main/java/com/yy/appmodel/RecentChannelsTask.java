/*
 * Wraps the SDK's channel history as ChannelItems and stores them before reading them back.
 * setRecent must come before getRecent so that the read sees the list just stored.
 */
package com.yy.appmodel;

import com.yy.appmodel.channel.ChannelItem;
import com.yy.appmodel.channel.ChannelStore;

/**
 * Reads the channels the user joined lately from the SDK on the IO thread; the Recent callback
 * then reaches the screens on the main thread.
 */
final class RecentChannelsTask implements Runnable {
	final ChannelStore store;

	RecentChannelsTask(ChannelStore store) {
		this.store = store;
	}

	@Override
	public final void run() {
		// A null history becomes an empty list through ChannelItem.of, so setRecent never gets
		// null from here.
		store.setRecent(ChannelItem.of(com.yy.sdk.ChannelModel.historyChannels()));
		store.getRecent();
	}
}
