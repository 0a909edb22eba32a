/*
 * Runnable that fetches messages for one user through ImModel.getMessagesFromDB(userId, 0, count)
 * and hands the list to LatestMessagesLoad listeners. Both steps run on whichever thread runs the
 * task.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.base.core.notification.Registry;

import java.util.List;

final class MessagesLoadTask implements Runnable {

	final ImModel model;
	final long userId;
	final int count;

	MessagesLoadTask(ImModel immodel, long user, int _count) {
		model = immodel;
		userId = user;
		count = _count;
	}

	@SuppressWarnings("unchecked")
	public final void run() {
		List list = model.getMessagesFromDB(userId, 0, count);
		Registry.INSTANCE
				.get(MImCallback.LatestMessagesLoad.class)
				.onLatestMessageLoaded(list);
	}
}
