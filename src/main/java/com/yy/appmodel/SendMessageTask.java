/*
 * Runnable that, when run, looks up the SendMessage stored under key in ImModel.sendMessageList
 * and passes it to ImModel.sendMessage. It therefore sends whatever entry holds that key at run
 * time.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.im.SendMessage;

final class SendMessageTask implements Runnable {

	final ImModel model;
	final Long key;

	SendMessageTask(ImModel immodel, Long mkey) {
		model = immodel;
		key = mkey;
	}

	public final void run() {
		SendMessage lc = (SendMessage) model.sendMessageList.get(key);
		model.sendMessage(lc);
	}
}
